/*
 * Logs a user in to TalkingData. It takes a user ID and a JSON role description from ActionScript,
 * builds a registered profile with name, gender and age from that JSON, and passes it to onLogin.
 */
package com.td.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TalkingDataGender;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

public class OnLogin implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        try {
            String userID = argv[0].getAsString();
            String roleJson = argv[1].getAsString();
            Gson gson = new Gson();
            // Gson turns JSON numbers into Double, so the String casts below need gender and age
            // sent as JSON strings, for example {"roleName":"hero","gender":"1","age":"20"}. A
            // numeric value or a missing key throws and is reported as a status event.
            Map jsonMap = gson.fromJson(roleJson,HashMap.class);

            String roleName = (String) jsonMap.get("roleName");
            int gender = Integer.parseInt( (String) jsonMap.get("gender") );
            int age = Integer.parseInt( (String) jsonMap.get("age") );

            TalkingDataProfile profile = TalkingDataProfile.createProfile();
            profile.setName(roleName);
            // The profile type is set to REGISTERED for every login.
            profile.setType(TalkingDataProfileType.REGISTERED);
            // Only 1 maps to MALE, so 1 gives MALE while 0, 2 or any other number gives FEMALE.
            profile.setGender(gender == 1 ? TalkingDataGender.MALE : TalkingDataGender.FEMALE);
            profile.setAge(age);
            TalkingDataSDK.onLogin(userID, profile);

        } catch (Exception e) {
            context.dispatchStatusEventAsync("OnLogin", e.getMessage());
        }

        return null;
    }

}
