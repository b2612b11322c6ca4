/*
 * Holds the FileProvider authority that FileAgent uses when building content Uris.
 */
package com.zalvetec.akbridge.define;

public final class ConstDefine {

    public final static String FileProviderAuthority = "com.zalvetec.akbridge.fileprovider";
}
