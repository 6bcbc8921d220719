/*
 * Holds a calculator's entry line and renders it. Digits and a decimal point build a BigDecimal
 * value, with scale tracking the typed fraction digits. Backspace and clearAll edit that state,
 * and each change is pushed as formatted text to a DisplayListener. Public actions first call
 * ensureInitialized, which clears the history once. Input actions also call resetEntry, which
 * discards a stale value on the first input after entryCleared goes false. Values and operators
 * live in CalculationHistory and are reported through onHistoryUpdated.
 */
package app.converter.main.tools;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordetro.health.activity.CalculationHistory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CalculatorDisplay {
    @NonNull
    public NumberFormat numberFormat = NumberFormat.getInstance();
    @NonNull
    public CalculationHistory history = new CalculationHistory();
    public boolean initialized;
    /**
     * -1 means no point typed, 0 means a point with no digits after it yet, and n > 0 counts the
     * typed fraction digits.
     */
    public int scale = -1;
    @Nullable
    public BigDecimal value;
    /**
     * -1 when nothing is pending; otherwise the next backspace or clearAll only resets it and
     * refreshes the display.
     */
    public int replaceIndex = -1;
    public boolean showEquals;
    /**
     * False marks the shown value as stale, so the next digit, point or backspace discards it
     * first.
     */
    public boolean entryCleared;
    public DisplayListener listener;

    public CalculatorDisplay() {
        // Integer digits are unlimited so long entries are not cut, while fraction digits are
        // capped at 10.
        this.numberFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
        this.numberFormat.setMaximumFractionDigits(10);
    }

    public void setListener(DisplayListener listener) {
        this.listener = listener;
    }

    public void appendDigit(int digit) {
        this.ensureInitialized();
        this.resetEntry();
        String editText = this.getEditText();
        // Once the text holds a point (char 46), each digit adds a fraction digit: "1." at scale 0
        // plus 5 gives "1.5" at scale 1.
        if (editText.indexOf(46) != -1) {
            ++this.scale;
        }

        // Building from text rather than arithmetic keeps trailing zeros: "1.0" plus 0 parses to
        // 1.00.
        this.value = new BigDecimal(editText + digit);
        this.updateDisplay();
    }

    public void inputDecimalPoint() {
        this.ensureInitialized();
        this.resetEntry();
        // A second point is ignored because scale is already 0 or more.
        if (this.scale == -1) {
            if (this.value == null) {
                // A point on an empty entry starts from zero, shown as "0.".
                this.value = BigDecimal.ZERO;
            }

            this.scale = 0;
            this.updateDisplay();
        }

    }

    public void backspace() {
        this.ensureInitialized();
        if (!this.consumeReplaceIndex()) {
            this.showEquals = false;
            // The first backspace on a stale value clears the whole entry rather than one
            // character.
            if (!this.entryCleared) {
                this.value = null;
                this.entryCleared = true;
            } else if (this.value != null) {
                String editText = this.getEditText();
                // Drops the last character: "1.5" at scale 1 becomes "1." at scale 0.
                String sub = editText.substring(0, editText.length() - 1);

                try {
                    this.value = new BigDecimal(sub);
                    if (this.scale >= 0) {
                        --this.scale;
                    }
                } catch (NumberFormatException e) {
                    this.value = null;
                    this.scale = -1;
                }
            } else if (!this.history.isEmpty()) {
                // With an empty entry, backspace pulls the last history value and its operator
                // back into editing.
                this.value = this.history.values.remove(this.history.values.size() - 1);
                this.history.operators.remove(this.history.operators.size() - 1);
                this.scale = this.value.scale();
                // A whole number has scale 0, which here would mean a bare typed point, so it maps
                // to -1.
                if (this.scale == 0) {
                    this.scale = -1;
                }

                this.notifyHistoryChanged();
            }

            this.updateDisplay();
        }
    }

    public void clearAll() {
        this.ensureInitialized();
        if (!this.consumeReplaceIndex()) {
            this.resetState();
            this.updateDisplay();
            this.notifyHistoryChanged();
        }
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            this.history.clear();
            this.initialized = true;
            this.showEquals = false;
            this.notifyHistoryChanged();
        }

    }

    public final String getEditText() {
        if (this.value == null) {
            return "";
        } else {
            // Pads the value to the typed fraction length, treating -1 as 0: value 1.5 at scale 2
            // gives "1.50".
            String plainString = this.value.setScale(Math.max(0, this.scale), RoundingMode.UNNECESSARY).toPlainString();
            // Scale 0 means a point was typed with nothing after it, so 3 is returned as "3.".
            return this.scale == 0 ? plainString + "." : plainString;
        }
    }

    public final void resetState() {
        this.history.clear();
        this.value = null;
        this.scale = -1;
        this.replaceIndex = -1;
        this.showEquals = false;
        this.entryCleared = false;
        this.initialized = true;
    }

    public final void resetEntry() {
        this.consumeReplaceIndex();
        if (!this.entryCleared) {
            this.value = null;
            this.entryCleared = true;
            this.scale = -1;
        }

    }

    public final boolean consumeReplaceIndex() {
        if (this.replaceIndex != -1) {
            this.replaceIndex = -1;
            this.updateDisplay();
            return true;
        } else {
            return false;
        }
    }

    public final void updateDisplay() {
        BigDecimal bigDecimal = this.value == null ? BigDecimal.ZERO : this.value;
        String formatted = null;
        if (bigDecimal != null) {
            DecimalFormat decimalFormat;
            String suffix;
            // Minimum fraction digits are raised only for this call so typed zeros show (2.50
            // stays 2.50), then restored because numberFormat is also used for the history.
            if (this.scale > 0 && this.numberFormat.getMinimumFractionDigits() < this.scale) {
                int minimumFractionDigits = this.numberFormat.getMinimumFractionDigits();
                this.numberFormat.setMinimumFractionDigits(this.scale);
                formatted = this.numberFormat.format(bigDecimal);
                this.numberFormat.setMinimumFractionDigits(minimumFractionDigits);
            } else if (this.scale != 0 || this.numberFormat.getMinimumFractionDigits() != 0) {
                formatted = this.numberFormat.format(bigDecimal);
            } else if (this.numberFormat instanceof DecimalFormat) {
                // A just-typed decimal point is shown as a trailing separator.
                decimalFormat = (DecimalFormat) this.numberFormat;
                char decimalSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
                // The separator goes into whichever suffix matches the sign, and the original
                // suffix is put back afterwards.
                if (bigDecimal.compareTo(BigDecimal.ZERO) >= 0) {
                    suffix = decimalFormat.getPositiveSuffix();
                    decimalFormat.setPositiveSuffix(decimalSeparator + "" + suffix);
                    formatted = this.numberFormat.format(bigDecimal);
                    decimalFormat.setPositiveSuffix(suffix);
                } else {
                    suffix = decimalFormat.getNegativeSuffix();
                    decimalFormat.setNegativeSuffix(decimalSeparator + "" + suffix);
                    formatted = this.numberFormat.format(bigDecimal);
                    decimalFormat.setNegativeSuffix(suffix);
                }
            } else {
                formatted = this.numberFormat.format(bigDecimal);
            }
        }

        // Without a listener the formatted text is discarded.
        if (this.listener != null) {
            this.listener.onDisplayUpdated(formatted);
        }

    }

    public final void notifyHistoryChanged() {
        String formatted = this.history.format(this.numberFormat);
        // showEquals adds " =" to the history line.
        if (this.showEquals) {
            formatted = formatted + " =";
        }

        if (this.listener != null) {
            this.listener.onHistoryUpdated(formatted);
        }

    }

    /**
     * Receives the history line from notifyHistoryChanged and the entry text from updateDisplay.
     */
    public interface DisplayListener {
        void onHistoryUpdated(String text);

        void onDisplayUpdated(String text);
    }
}
