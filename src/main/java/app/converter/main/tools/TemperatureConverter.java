/*
 * Converts temperatures with Kelvin as the hub. kelvinTo methods take a BigDecimal, and toKelvin
 * methods parse a string, so any two scales connect through Kelvin. Divisions keep 24 decimal
 * places with half-up rounding.
 */
package app.converter.main.tools;

import java.math.BigDecimal;

public class TemperatureConverter {
    public TemperatureConverter() {
    }

    public BigDecimal kelvinToCelsius(BigDecimal kelvin) {
        return kelvin.subtract(new BigDecimal("273.15"));
    }

    public BigDecimal kelvinToFahrenheit(BigDecimal kelvin) {
        // Fahrenheit = K × 9/5 − 459.67: 300 K gives 540 − 459.67 = 80.33.
        return kelvin.multiply(new BigDecimal("9")).divide(new BigDecimal("5"), 24, BigDecimal.ROUND_HALF_UP).subtract(new BigDecimal("459.67"));
    }

    public BigDecimal kelvinToRankine(BigDecimal kelvin) {
        return kelvin.multiply(new BigDecimal("9")).divide(new BigDecimal("5"), 24, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal kelvinToReaumur(BigDecimal kelvin) {
        // Réaumur = (K − 273.15) / 1.25: 373.15 K gives 80.
        return kelvin.subtract(new BigDecimal("273.15")).divide(new BigDecimal("1.25"), 24, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal celsiusToKelvin(String celsius) {
        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        return (new BigDecimal(celsius)).add(new BigDecimal("273.15"));
    }

    public BigDecimal fahrenheitToKelvin(String fahrenheit) {
        return (new BigDecimal(fahrenheit)).add(new BigDecimal("459.67")).multiply(new BigDecimal("5")).divide(new BigDecimal("9"), 24, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal reaumurToKelvin(String reaumur) {
        return (new BigDecimal(reaumur)).multiply(new BigDecimal("1.25")).add(new BigDecimal("273.15"));
    }

    public BigDecimal rankineToKelvin(String rankine) {
        return (new BigDecimal(rankine)).multiply(new BigDecimal("5")).divide(new BigDecimal("9"), 24, BigDecimal.ROUND_HALF_UP);
    }
}
