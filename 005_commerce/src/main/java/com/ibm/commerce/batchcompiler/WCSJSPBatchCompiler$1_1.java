/*
 * Declares an empty package-private class, which has no fields, constructors or methods.
 */
package com.ibm.commerce.batchcompiler;

class WCSJSPBatchCompiler$1_1{
}
