package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

/**
 * Where the data to hash comes from: given by the caller (hashed here) or hashed by the card.
 */
public enum HashDataFrom {
    DEFAULT, EXTERNAL, EXTERNAL_AND_CARD
}
