/*
 * Checks a 15- or 18-character resident ID and keeps the birth date of the last number that
 * passed. A 15-digit number is widened to a 17-digit body by putting 19 after its first six
 * digits, so both forms share the digit, date and range checks; only 18-character numbers get the
 * weighted check character. Call validate before getBirthDate, since each validate call first
 * clears the stored date.
 */
package com.valdeza.ehealth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号校验（15位或18位）。validate 通过时返回 "YES"，否则返回原因。
 */
public class IdCardChecker {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private String birthDate;

    public String validate(String idCard) {
        birthDate = null;
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // E.g. 123456700101001 becomes 12345619700101001, and its birth part reads 1970-01-01.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        String birth = body.substring(6, 10) + "-" + body.substring(10, 12) + "-" + body.substring(12, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing rejects dates such as 1990-02-30 instead of rolling them into March.
            format.setLenient(false);
            if (format.parse(birth).getTime() > System.currentTimeMillis()) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted digit sum mod 11 picks the expected character; a lower-case x is
            // accepted through toUpperCase.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码无效";
            }
        }
        birthDate = birth;
        return "YES";
    }

    /** 最近一次校验通过的号码中的生日 yyyy-MM-dd */
    public String getBirthDate() {
        return birthDate;
    }
}
