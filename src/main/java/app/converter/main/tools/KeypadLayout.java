/*
 * Groups keypad button resource IDs into two sets: LATTER holds calc_btn_f down to calc_btn_a, and
 * CALCULATOR holds calc_btn_0 to calc_btn_9.
 */
package app.converter.main.tools;

import com.zs.weather.season.R;

public enum KeypadLayout {
    LATTER(R.id.calc_btn_f, R.id.calc_btn_e, R.id.calc_btn_d, R.id.calc_btn_c, R.id.calc_btn_b, R.id.calc_btn_a),
    CALCULATOR(R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4, R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9);

    /**
     * Order follows the constructor arguments.
     */
    public int[] buttonIds;

    private KeypadLayout(int... buttonIds) {
        this.buttonIds = buttonIds;
    }
}
