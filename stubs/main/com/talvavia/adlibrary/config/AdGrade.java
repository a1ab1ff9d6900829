package com.talvavia.adlibrary.config;

/**
 * Stand-in for the maker's ad library (com.talvavia.adlibrary): the base of the config's ad grade
 * entries. The app reads none of its fields.
 */
public class AdGrade {
}
