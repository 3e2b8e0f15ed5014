package com.quavidex.locksmith.bean;

/**
 * description: 只读 ret 与 msg 的服务器返回，data 由调用方另行解析
 */
public class ServerRequestResult extends HttpBaseBean {
}
