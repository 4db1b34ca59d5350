// Stands in for CZXing's BarcodeFormat: the kind of code ScanView reports.
package me.devilsen.czxing.code;

public enum BarcodeFormat {
    QR_CODE
}
