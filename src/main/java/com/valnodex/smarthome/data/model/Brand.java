/*
 * Builds each brand's sort key once, in the constructor: each character becomes its first pinyin
 * reading, or stays as is when pinyin4j has none, and the result is upper-cased. getFirstLetter
 * and compareTo both work on that key.
 */
package com.valnodex.smarthome.data.model;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * A remote-control brand. Brands sort by the first letter of their name's pinyin, names that
 * start with no letter last under "#".
 */
public class Brand implements Comparable<Brand> {

    private final String name;
    private final String pinyin;

    public Brand(String name) {
        this.name = name;
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            builder.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        this.pinyin = builder.toString().toUpperCase();
    }

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        // Digits, punctuation and an empty name all map to "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public int compareTo(Brand other) {
        boolean hash = "#".equals(getFirstLetter());
        if (hash != "#".equals(other.getFirstLetter())) {
            // For example, "3M" (first letter "#") sorts after "Sony" ("S").
            return hash ? 1 : -1;
        }
        return pinyin.compareTo(other.pinyin);
    }
}
