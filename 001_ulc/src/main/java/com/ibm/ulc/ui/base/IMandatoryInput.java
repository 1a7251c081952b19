package com.ibm.ulc.ui.base;

/**
 * Marker interface for input components that are mandatory.
 */
public interface IMandatoryInput {
}
