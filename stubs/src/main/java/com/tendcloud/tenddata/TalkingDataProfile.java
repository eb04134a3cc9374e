// Stand-in for the TalkingData analytics SDK's TalkingDataProfile (com.tendcloud.tenddata): the
// account profile sent with login and register, written from com.td.ane's calls.

package com.tendcloud.tenddata;

public class TalkingDataProfile {

    private String mName;
    private TalkingDataProfileType mType;
    private TalkingDataGender mGender;
    private int mAge;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(TalkingDataProfileType type) {
        mType = type;
    }

    public void setGender(TalkingDataGender gender) {
        mGender = gender;
    }

    public void setAge(int age) {
        mAge = age;
    }

    @Override
    public String toString() {
        return "{name=" + mName + ", type=" + mType + ", gender=" + mGender + ", age=" + mAge + "}";
    }
}
