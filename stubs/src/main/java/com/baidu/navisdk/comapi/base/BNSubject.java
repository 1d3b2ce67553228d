// Stand-in for the Baidu navigation SDK core: observer subject.
package com.baidu.navisdk.comapi.base;

public class BNSubject {
}
