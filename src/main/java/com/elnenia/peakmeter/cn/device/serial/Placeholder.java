/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnenia.peakmeter.cn.device.serial;

class Placeholder {
}
