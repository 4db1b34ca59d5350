package com.vellazo.view;

/** The face SDK's licence: placeholders, no key is made for it. */
public class Config {
    public static String licenseID = "";
    public static String licenseFileName = "";
}
