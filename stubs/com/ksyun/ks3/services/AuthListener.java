/*
 * Stand-in for the KS3 storage client (com.ksyun.ks3.*): asks the app for the signature of one
 * storage request (the app gets it from its backend). Called on the upload's worker thread.
 */
package com.ksyun.ks3.services;

public interface AuthListener {
    AuthResult onCalculateAuth(String httpMethod, String ContentType, String Date, String ContentMD5,
                               String Resource, String Headers);
}
