/*
 * Converts fractional parts between bases through a double. parseToDecimal sums the digits after
 * "0." into a decimal fraction, and fractionToBase expands a decimal fraction into another base by
 * repeated multiplication. BaseConverter calls the first, then the second, so precision is bounded
 * by double.
 */
package app.converter.main.tools;

public class NumberBaseUtil {

    //خذ من الاساسي و حوله الى عشري
    public static String parseToDecimal(String fraction, int base) {
        double num_new = 0;
        if (base == 16) {
            // Index 2 skips "0.", and the digit at index i has weight base^(1 - i): "0.8" in base
            // 16 gives 8 × 16^-1 = 0.5.
            for (int i = 2; i < fraction.length(); i++) {
                String c = fraction.substring(i, i + 1);
                // Only uppercase A to F are mapped to 10 to 15; any other character goes to
                // Double.valueOf, which throws NumberFormatException for letters.
                if (c.equals("A")) {
                    num_new = num_new + 10 * Math.pow(base, 2 - i - 1);
                } else if (c.equals("B")) {
                    num_new = num_new + 11 * Math.pow(base, 2 - i - 1);
                } else if (c.equals("C")) {
                    num_new = num_new + 12 * Math.pow(base, 2 - i - 1);
                } else if (c.equals("D")) {
                    num_new = num_new + 13 * Math.pow(base, 2 - i - 1);
                } else if (c.equals("E")) {
                    num_new = num_new + 14 * Math.pow(base, 2 - i - 1);
                } else if (c.equals("F")) {
                    num_new = num_new + 15 * Math.pow(base, 2 - i - 1);
                } else {
                    num_new = num_new + Double.valueOf(c) * Math.pow(base, 2 - i - 1);
                }

            }
            return "" + num_new;
        }

        // Other bases accept decimal digit characters only: "0.101" in base 2 gives 0.5 + 0.125 =
        // 0.625.
        for (int i = 2; i < fraction.length(); i++) {
            double c = Double.valueOf(fraction.substring(i, i + 1));
            num_new = num_new + c * Math.pow(base, 2 - i - 1);
        }
        return "" + num_new;


    }

    //حول من العشري الى الاساسي_الجديد
    public static String fractionToBase(String fraction_part, int baseout) {
        System.out.println(" str_before= " + fraction_part);

        Double middle = Double.valueOf(fraction_part);

        int maxloop;
        // maxloop caps output digits: 40 for binary, 30 for octal, 25 for decimal and 20
        // otherwise.
        if (baseout == 2) {
            maxloop = 40;

        } else if (baseout == 8) {
            maxloop = 30;
        } else if (baseout == 10) {
            maxloop = 25;
        } else {
            maxloop = 20;
        }
        String num_new = "0.";
        int num_current = 0;
        if (baseout == 16) {

            // Each step multiplies by the base, takes the integer part as the next digit and keeps
            // the remainder: 0.75 in base 16 gives 12.0, so "0.C".
            for (int i = 0; i < maxloop; i++) {
                middle = middle * baseout;
                num_current = (int) Math.floor(middle);
                middle = middle - num_current;

                if (num_current == 10) {
                    num_new = num_new + "A";
                } else if (num_current == 11) {
                    num_new = num_new + "B";
                } else if (num_current == 12) {
                    num_new = num_new + "C";
                } else if (num_current == 13) {
                    num_new = num_new + "D";
                } else if (num_current == 14) {
                    num_new = num_new + "E";
                } else if (num_current == 15) {
                    num_new = num_new + "F";
                } else {
                    num_new = num_new + num_current;
                }

                // Stops once the remainder is exactly zero; otherwise the output is cut at maxloop
                // digits without rounding.
                if (middle == 0) {
                    break;
                }
            }

        } else {

            // Same digit extraction for other bases: 0.625 in base 2 gives 1.25→1, 0.5→0, 1.0→1,
            // so "0.101".
            for (int i = 0; i < maxloop; i++) {
                System.out.println("+ i + ");
                middle = middle * baseout;
                System.out.println("middle = " + middle);
                num_current = (int) Math.floor(middle);
                System.out.println("num_current = " + num_current);
                middle = middle - num_current;
                System.out.println("middle = " + middle);
                num_new = num_new + num_current;

                if (middle == 0) {
                    break;
                }

            }
        }


        return num_new;
    }
}
