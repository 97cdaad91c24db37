package com.ixnonor.crafts;

/**
 * Adds no behaviour and inherits everything from androidx.core.content.FileProvider.
 */
public class GenericFileProvider extends androidx.core.content.FileProvider {}
