// Stand-in backend media: pictures (PNG) and firmware packages (zip) generated at start, no binaries committed.
package com.valberex.stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    private Media() {
    }

    /** A side view of a two-wheeler in the given RGB colour, 320x200 PNG. */
    static byte[] vehiclePicture(int rgb) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        g.setStroke(new BasicStroke(8));
        g.drawOval(30, 100, 80, 80);
        g.drawOval(210, 100, 80, 80);
        g.drawPolyline(new int[]{70, 130, 250, 190, 130}, new int[]{140, 70, 140, 70, 70}, 5);
        g.drawLine(130, 70, 160, 140);
        g.drawLine(160, 140, 70, 140);
        g.drawLine(190, 70, 200, 40);
        g.drawLine(120, 60, 150, 60);
        g.dispose();
        return png(image);
    }

    /**
     * The picture behind a trip's share link: the route and one line of text per requested stat.
     */
    static byte[] shareImage(List<String> lines, List<double[]> route) {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 400);
        if (route.size() > 1) {
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
            for (double[] point : route) {
                minLat = Math.min(minLat, point[0]);
                maxLat = Math.max(maxLat, point[0]);
                minLng = Math.min(minLng, point[1]);
                maxLng = Math.max(maxLng, point[1]);
            }
            double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
            int[] xs = new int[route.size()];
            int[] ys = new int[route.size()];
            for (int i = 0; i < route.size(); i++) {
                xs[i] = 320 + (int) ((route.get(i)[1] - minLng) / span * 260);
                ys[i] = 380 - (int) ((route.get(i)[0] - minLat) / span * 360);
            }
            g.setColor(new Color(0x1565C0));
            g.setStroke(new BasicStroke(4));
            g.drawPolyline(xs, ys, xs.length);
        }
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        int y = 50;
        for (String line : lines) {
            g.drawString(line, 20, y);
            y += 34;
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static class FirmwarePackage {
        byte[] zip;
        /** CRC32 of the firmware image, 8 upper-case hex digits. */
        String checksum;
    }

    /**
     * A DFU zip (manifest.json, image .bin and legacy init packet .dat) holding a generated image
     * of the given size for one part: stm and ble go as "application", nrfbl as "bootloader".
     */
    static FirmwarePackage firmwarePackage(String part, int firmwareType, int version, int size) {
        byte[] bin = new byte[size];
        new Random(part.hashCode() * 31L + firmwareType * 1000L + version).nextBytes(bin);
        CRC32 crc32 = new CRC32();
        crc32.update(bin);
        String base = part + "_" + firmwareType + "_" + version;
        String kind = part.equals("nrfbl") ? "bootloader" : "application";
        String manifest = "{\"manifest\":{\"" + kind + "\":{\"bin_file\":\"" + base + ".bin\",\"dat_file\":\"" + base + ".dat\"}}}";
        int crc16 = crc16(bin);
        byte[] dat = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) version, (byte) (version >> 8), (byte) (version >> 16), (byte) (version >> 24),
                1, 0, (byte) 0xFE, (byte) 0xFF, (byte) crc16, (byte) (crc16 >> 8)};
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(manifest.getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(base + ".bin"));
                zip.write(bin);
                zip.putNextEntry(new ZipEntry(base + ".dat"));
                zip.write(dat);
            }
            FirmwarePackage result = new FirmwarePackage();
            result.zip = out.toByteArray();
            result.checksum = String.format("%08X", crc32.getValue());
            return result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** CRC-16/CCITT (0xFFFF start), as the legacy init packet carries it. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = ((crc >>> 8) & 0xFF) | (crc << 8);
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12);
            crc ^= (crc & 0xFF) << 5;
            crc &= 0xFFFF;
        }
        return crc;
    }
}
