/*
 * Declares an IOException subclass with no members of its own, so catch blocks can tell it apart
 * from other IOExceptions.
 */
package com.uc.base.imageloader.exception;

import android.annotation.TargetApi;

import java.io.IOException;

@TargetApi(9)
public class ImageLoaderNetException extends IOException {}
