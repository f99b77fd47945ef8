/*
 * Holds a leaderboard reply: the list of top users and the current user's own entry, set and read
 * through plain accessors with no copying or checks.
 */
package com.zalmetia.leaderboard;

import java.util.ArrayList;

public class TopUser {

  private ArrayList<User> topUsers; 
  private User currentUser;

  public ArrayList<User> getTopUsers() {
    return topUsers;
  }

  public void setTopUsers(ArrayList<User> topUsers) {
    this.topUsers = topUsers;
  }

  public User getCurrentUser() {
    return currentUser;
  }

  public void setCurrentUser(User currentUser) {
    this.currentUser = currentUser;
  }

}
