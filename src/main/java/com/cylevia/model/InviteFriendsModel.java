package com.cylevia.model;

/**
 * Reply of getAppInvitationInfo. share starts as an empty model, so a tap before the reply
 * arrives shares that empty model.
 */
public class InviteFriendsModel {
    private ShareModel share = new ShareModel();

    /**
     * Returns the held model itself; edits to it change this reply.
     */
    public ShareModel getShare() {
        return share;
    }
}
