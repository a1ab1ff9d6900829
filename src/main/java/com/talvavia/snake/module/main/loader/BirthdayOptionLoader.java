package com.talvavia.snake.module.main.loader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The choices of the profile's birthday picker: the years from 1950 to this year, newest first.
 */
public class BirthdayOptionLoader {
    public static final int FIRST_YEAR = 1950;
    private static final ArrayList<String> years = new ArrayList<>();

    public static synchronized void load() {
        years.clear();
        for (int y = Calendar.getInstance().get(Calendar.YEAR); y >= FIRST_YEAR; y--) {
            years.add(String.valueOf(y));
        }
    }

    public static synchronized ArrayList<String> getYears() {
        return new ArrayList<>(years);
    }
}
