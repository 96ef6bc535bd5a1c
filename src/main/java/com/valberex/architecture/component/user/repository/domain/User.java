/*
 * Plain data holder for a user profile, filled by setters and read back by getters. It also
 * carries the user's vehicle, which the repository chain copies into its own model.
 */
package com.valberex.architecture.component.user.repository.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * UserModel stores this object as Gson JSON, with every field but password and facebookToken.
 */
public class User extends BaseDomain {
    private String name;
    private Gender gender;
    private String email;
    private String password;
    /**
     * No unit is checked here, and the value stays 0 when never set.
     */
    private long birthday;
    private String facebookToken;
    /**
     * May be null, in which case the repository stores null in the vehicle model.
     */
    private UserVehicle vehicle;

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public UserVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(UserVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public long getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * The constant names are lower case, and Gson writes enums by name, so the JSON values are
     * male and female.
     */
    public enum Gender {
        male, female
    }
}
