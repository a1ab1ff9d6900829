/*
 * Builder sets colours, margin, size and error-correction level on one QrCodeBuilder. encode
 * passes these to ZXing as hints, with UTF-8 as the character set, and gets a width × height
 * BitMatrix from QRCodeWriter. It then turns each cell into an ARGB pixel for the Bitmap. build
 * returns the builder's only instance, so calling Builder setters after build changes that
 * encoder.
 */
package com.talvavia.snake.zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

/**
 * Draws a QR code bitmap with ZXing. Colours are ARGB ints.
 */
public class QrCodeBuilder {

    /**
     * Both colours stay 0, which is fully transparent, unless the builder sets them.
     */
    private int backgroundColor;
    private int foregroundColor;
    /**
     * Quiet-zone width passed to ZXing as the MARGIN hint.
     */
    private int margin;
    private int width;
    private int height;
    private ErrorCorrectionLevel level;

    /**
     * The bitmap of content, or null when it cannot be encoded.
     */
    public Bitmap encode(String content) {
        // A new hint map on each call, so encodes never share settings.
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x; for width 200, (5, 2) is index
            // 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set matrix cell is a dark module and takes the foreground colour.
                    pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    public static class Builder {
        /**
         * The one instance that each setter changes and that build returns.
         */
        private QrCodeBuilder builder = new QrCodeBuilder();

        public Builder() {
            // M unless errorCorrectionLevel replaces it.
            builder.level = ErrorCorrectionLevel.M;
        }

        public Builder backgroundColor(int color) {
            builder.backgroundColor = color;
            return this;
        }

        public Builder foregroundColor(int color) {
            builder.foregroundColor = color;
            return this;
        }

        public Builder margin(int margin) {
            builder.margin = margin;
            return this;
        }

        public Builder width(int width) {
            builder.width = width;
            return this;
        }

        public Builder height(int height) {
            builder.height = height;
            return this;
        }

        public Builder errorCorrectionLevel(ErrorCorrectionLevel level) {
            builder.level = level;
            return this;
        }

        public QrCodeBuilder build() {
            return builder;
        }
    }
}
