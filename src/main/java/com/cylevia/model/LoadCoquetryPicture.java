/*
 * Holds one public array of image strings, which is null until assigned.
 */
package com.cylevia.model;

public class LoadCoquetryPicture {
    public String[] coquetryImgLst;
}
