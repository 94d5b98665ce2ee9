/*
 * Three modes a bidding operation can run in: read, read-or-update, delete-and-update.
 */
package com.evvitia.cut.adBidder;

public enum BidMode {
    Read,
    ReadOrUpdate,
    DeleteAndUpdate
}
