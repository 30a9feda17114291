package com.peldador.downloader.bean;

/**
 * A supported UI language: its own name and its language tag.
 */
public class LanguageItem {
    public final String name;
    public final String code;

    public LanguageItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
