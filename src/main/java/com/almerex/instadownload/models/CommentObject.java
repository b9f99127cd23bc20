/*
 * Declares no members; MediaObject's comments list is typed with it.
 */
package com.almerex.instadownload.models;

public class CommentObject {
}
