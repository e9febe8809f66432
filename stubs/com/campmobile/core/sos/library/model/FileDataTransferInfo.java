package com.campmobile.core.sos.library.model;

/** Stand-in for the SOS upload library's transfer record of one file, handed on with its progress and result. */
public class FileDataTransferInfo {
}
