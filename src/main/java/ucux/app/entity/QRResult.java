/*
 * Holds decoded QR text and its QRType category; both public fields start null.
 */
package ucux.app.entity;

public class QRResult {
    public String content;
    public QRType qrType;

    public enum QRType {
        SMS, MAIL, TEL, GEO, WIFI, Other
    }
}
