// Stand-in for the TalkingData analytics SDK's TalkingDataGender (com.tendcloud.tenddata):
// the genders com.td.ane's functions give a profile.

package com.tendcloud.tenddata;

public enum TalkingDataGender {
    MALE, FEMALE
}
