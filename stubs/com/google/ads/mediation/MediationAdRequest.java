/*
 * Holds the targeting given at construction; age is the year difference, less one while today's
 * day-of-year precedes the birthday's.
 */
package com.google.ads.mediation;

import com.google.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/** Stand-in for the banner-mediation SDK: the targeting handed to an adapter. */
public final class MediationAdRequest {
    private final Date birthday;
    private final AdRequest.Gender gender;
    private final Set<String> keywords;

    public MediationAdRequest(Date birthday, AdRequest.Gender gender, Set<String> keywords) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
    }

    public Date getBirthday() {
        return birthday;
    }

    /** Whole years since the birthday, or null without one. */
    public Integer getAgeInYears() {
        if (birthday == null) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public AdRequest.Gender getGender() {
        return gender;
    }
}
