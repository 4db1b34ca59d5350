package com.vellazo.util;

/** Made by NameCardHolder2Activity; the list's sorting keys come from PinyinUtils. */
public class CharacterParser {
}
