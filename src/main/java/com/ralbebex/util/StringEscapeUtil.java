package com.ralbebex.util;

import java.io.IOException;

public class StringEscapeUtil {
    public static boolean appendEscaped(
            String jsonString, StringBuilder sb, boolean escapeUnicode) throws IOException {

        int length = jsonString.length();
        boolean escaped = false;

        for (int i = 0; i < length; ++i) {
            char ch = jsonString.charAt(i);

            // handling control characters
            if (ch < ' ') {
                escaped = true;
                switch (ch) {
                    case '\b':
                        sb.append('\\');
                        sb.append('b');
                        break;
                    case '\t':
                        sb.append('\\');
                        sb.append('t');
                        break;
                    case '\n':
                        sb.append('\\');
                        sb.append('n');
                        break;
                    case '\f':
                        sb.append('\\');
                        sb.append('f');
                        break;
                    case '\r':
                        sb.append('\\');
                        sb.append('r');
                        break;
                    default:
                        if (ch > 0xf) {
                            sb.append("\\u00" + Integer.toHexString(ch).toUpperCase());
                        } else {
                            sb.append("\\u000" + Integer.toHexString(ch).toUpperCase());
                        }
                        break;
                }
            } else {
                if (escapeUnicode && ch > 0xFF) {
                    escaped = true;
                    if (ch > 0xfff) {
                        sb.append("\\u").append(Integer.toHexString(ch).toUpperCase());
                    } else {
                        sb.append("\\u0").append(Integer.toHexString(ch).toUpperCase());
                    }
                } else {
                    switch (ch) {
                        case '"':
                            escaped = true;
                            sb.append('\\');
                            sb.append('"');
                            break;
                        case '\\':
                            escaped = true;
                            sb.append('\\');
                            sb.append('\\');
                            break;
                        case '\'':
                        case '/':
                            escaped = true;
                            sb.append('\\');
                            sb.append(ch);
                            break;
                        default:
                            sb.append(ch);
                            break;
                    }
                }
            }
        }

        return escaped;
    }

    /**
     * Escape the string passed in as JavaScript escaped.
     *
     * @param input String to escape as JavaScript (e.g. abc\ndef\"ghi)
     * @param forceUnicode Indicates that characters above 0xFF are also written as \\u escapes
     * @return String as JavaScript escaped (e.g. abc\\ndef\\\"ghi);
     */
    public static String escapeJavaScript(String input, boolean forceUnicode) {
        if (input == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder(input.length() * 2);
            if (appendEscaped(input, sb, forceUnicode)) {
                input = sb.toString();
            }
        } catch (IOException e) {
            // an IOException should not occur, StringBuilder#append does not throw it
        }

        return input;
    }
}
