// Stand-in for the TalkingData analytics SDK's TalkingDataProfileType (com.tendcloud.tenddata):
// the account type com.td.ane's functions give a profile.

package com.tendcloud.tenddata;

public enum TalkingDataProfileType {
    REGISTERED
}
