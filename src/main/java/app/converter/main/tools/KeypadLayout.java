package app.converter.main.tools;

public enum KeypadLayout {
    LATTER(2131230854, 2131230852, 2131230850, 2131230848, 2131230847, 2131230846),
    CALCULATOR(2131230836, 2131230837, 2131230838, 2131230839, 2131230840, 2131230841, 2131230842, 2131230843, 2131230844, 2131230845);

    public int[] buttonIds;

    private KeypadLayout(int... buttonIds) {
        this.buttonIds = buttonIds;
    }
}
