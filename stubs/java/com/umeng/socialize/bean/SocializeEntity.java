/* Stand-in for the Umeng social SDK's SocializeEntity: the shared item passed back with a share result; no data. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
