/*
 * Converts a number string from inputBase to outputBase, splitting at the first dot. The integer
 * part goes through BigInteger radix conversion, and a nonzero fraction is read into a decimal
 * fraction by NumberBaseUtil.parseToDecimal, then expanded in the output base by
 * NumberBaseUtil.fractionToBase.
 */
package app.converter.main.tools;

import java.math.BigInteger;

public class BaseConverter {
    public static String convertBase(int inputBase, int outputBase, String number) {
        String fraction_part = "";
        String integer_part = number;
        boolean fraction_part_exist = number.contains(".");
        if (fraction_part_exist) {
            fraction_part = integer_part.substring(integer_part.indexOf("."));
            integer_part = integer_part.substring(0, integer_part.indexOf("."));
        }

        // An input such as ".5" has an empty integer part and yields "" here; digits above 9 come
        // out uppercase.
        number = integer_part.isEmpty() ? "" : new BigInteger(integer_part, inputBase)
                .toString(outputBase).toUpperCase();

        if (fraction_part_exist) {
            // Turns ".8" into "0.8", the form both helpers expect, since they skip the first two
            // characters.
            fraction_part= "0" + fraction_part;

            // A zero fraction is dropped, so "12.0" from base 10 to base 2 gives just "1100".
            if (Double.valueOf(NumberBaseUtil.parseToDecimal(fraction_part, inputBase)) != 0.0) {

                // In base 10 the "0.xxx" text is already a decimal fraction and goes straight to
                // fractionToBase.
                if (inputBase != 10) {
                    fraction_part = NumberBaseUtil.parseToDecimal(fraction_part, inputBase);
                    System.out.println(" = " + fraction_part);
                }

                fraction_part = NumberBaseUtil.fractionToBase(fraction_part, outputBase);
                if (number.equals("")) {
                    // substring(1) strips the "0" of the "0.xxx" result; an empty integer part
                    // gets that "0" back.
                    number = "0" + fraction_part.substring(1);
                } else {
                    number = number + fraction_part.substring(1);
                }

            }

        }
        return number;
    }
}
