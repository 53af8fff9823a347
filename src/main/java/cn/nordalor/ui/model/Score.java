/*
 * Plain holder for the user's rank, invitation counts and money, filled through setters. It does
 * not implement Parcelable, and money is kept as a string while the rank and both counts are ints.
 */
package cn.nordalor.ui.model;

/**
 * The user's rank, invitations and money.
 */
public class Score {
    private int userRank;
    private String rankName;
    private String rankImg;
    private int invitedNumber;
    private int inviteNumber;
    private String userMoney;

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankImg(String rankImg) {
        this.rankImg = rankImg;
    }

    public void setInvitedNumber(int invitedNumber) {
        this.invitedNumber = invitedNumber;
    }

    public void setInviteNumber(int inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
