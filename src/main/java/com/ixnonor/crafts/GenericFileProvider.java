package com.ixnonor.crafts;

/**
 * Adds no behaviour and inherits everything from c.h.e.b_2.
 */
public class GenericFileProvider extends c.h.e.b_2 {}
