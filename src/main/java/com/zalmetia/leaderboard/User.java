package com.zalmetia.leaderboard;

/**
 * One leaderboard entry: the player's name, coins, social id (for the profile picture) and
 * country code (for the flag).
 */
public class User {

  private String firstName;
  private String lastName;
  private double coins;
  private String socialId;
  private String country;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public double getCoins() {
    return coins;
  }

  public void setCoins(double coins) {
    this.coins = coins;
  }

  public String getSocialId() {
    return socialId;
  }

  public void setSocialId(String socialId) {
    this.socialId = socialId;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

}
