// Stands in for CZXing's BarcodeWriter: the code holds one as a field and calls none of its members.
package me.devilsen.czxing.code;

public class BarcodeWriter {
}
