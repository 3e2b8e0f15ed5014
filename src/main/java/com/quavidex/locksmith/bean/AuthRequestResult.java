/*
 * Wraps a single AuthorizationEntitys under content, returned as stored.
 */
package com.quavidex.locksmith.bean;

/**
 * authorize/getDetail 的返回：一条授权的明细
 */
public class AuthRequestResult {
    private AuthorizationEntitys content;

    public AuthorizationEntitys getContent() {
        return content;
    }
}
