package com.vpon.ads;

import java.util.Date;
import java.util.Set;

/** Stand-in for Vpon's ad request: the targeting it carries. */
public class VponAdRequest {
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    public Date birthday;
    public int age;
    public Set<String> keywords;
    public Gender gender = Gender.UNKNOWN;

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
