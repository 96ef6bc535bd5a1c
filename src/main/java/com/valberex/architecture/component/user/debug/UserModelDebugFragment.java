/*
 * Debug screen for the user model: it hands the injected UserModel to the shared debug base and
 * renders the model's data as indented JSON.
 */
package com.valberex.architecture.component.user.debug;

import com.valberex.architecture.component.shared.debug.BaseDebugFragment;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.google.gson.Gson;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment
public class UserModelDebugFragment extends BaseDebugFragment<UserModel> {

    @Bean
    UserModel userModel;

    @Override
    protected UserModel getModel() {
        return userModel;
    }

    @Override
    protected String modelToString(UserModel model) {
        try {
            // Gson serialises the data, then JSONObject re-parses it so toString(3) can indent by
            // three spaces; a parse failure returns "error".
            return new JSONObject(new Gson().toJson(model.getData())).toString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            return "error";
        }
    }
}
