/*
 * Parses IPv4 and IPv6 text literals into byte arrays without any name lookup. Both text parsers
 * return null on malformed input, and the is* predicates just test for that null. The IPv6 parser
 * hands an embedded dotted quad to the IPv4 parser and shortens an IPv4-mapped result to four
 * bytes.
 */
package com.mopub.network.util;

public final class IPAddressUtil {

    private IPAddressUtil() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * Matches the IPv4-mapped prefix ::ffff:0:0/96, which is ten zero bytes then two 0xff bytes;
     * arrays shorter than 16 bytes never match.
     */
    private static boolean isIPv4MappedAddress(byte[] addr) {
        if (addr.length < 16) {
            return false;
        }
        if ((addr[0] == 0x00)
                && (addr[1] == 0x00)
                && (addr[2] == 0x00)
                && (addr[3] == 0x00)
                && (addr[4] == 0x00)
                && (addr[5] == 0x00)
                && (addr[6] == 0x00)
                && (addr[7] == 0x00)
                && (addr[8] == 0x00)
                && (addr[9] == 0x00)
                && (addr[10] == (byte) 0xff)
                && (addr[11] == (byte) 0xff)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the last four bytes for a mapped address and null for anything else, including a
     * plain 4-byte array.
     */
    public static byte[] convertFromIPv4MappedAddress(byte[] addr) {
        if (isIPv4MappedAddress(addr)) {
            byte[] newAddr = new byte[4];
            System.arraycopy(addr, 12, newAddr, 0, 4);
            return newAddr;
        }
        return null;
    }

    /**
     * IPv6 is tried before IPv4; text that is neither throws IllegalArgumentException carrying the
     * input.
     */
    public static byte[] ipStringToByte(String ipString) {
        byte[] byteIp = null;
        if (isIPv6Address(ipString)) {
            byteIp = textToNumericFormatV6(ipString);
        } else if (isIPv4LiteralAddress(ipString)) {
            byteIp = textToNumericFormatV4(ipString);
        } else {
            throw new IllegalArgumentException(ipString);
        }
        return byteIp;
    }

    public static boolean isIPv4LiteralAddress(String _host) {
        return textToNumericFormatV4(_host) != null;
    }

    public static boolean isIPv6LiteralAddress(String _host) {
        return textToNumericFormatV6(_host) != null;
    }

    public static boolean isIPv6Address(String _host) {
        return isIPv6LiteralAddress(_host);
    }

    public static boolean isIpAddress(String _host) {
        return isIPv6Address(_host) || isIPv4LiteralAddress(_host);
    }

    public static byte[] textToNumericFormatV4(String _address) {
        byte[] _bytes = new byte[4];
        int len = _address.length();
        if (len == 0 || len > 15) {
            return null;
        }
        long _result = 0;
        int _addrIndex = 0;
        // Starting true makes a leading dot fail, and each dot sets it again, so "1..2" is
        // rejected; a fourth dot fails because _addrIndex is already 3.
        boolean _hasDot = true;
        for (int i = 0; i < len; ++i) {
            char c = _address.charAt(i);
            if (c == '.') {
                if (_hasDot || _result < 0 || _result > 0xff || _addrIndex == 3) {
                    return null;
                }
                _bytes[_addrIndex++] = (byte) (_result & 0xff);
                _result = 0;
                _hasDot = true;
            } else {
                int _parsed = Character.digit(c, 10);
                if (_parsed < 0) {
                    return null;
                }
                _result *= 10;
                _result += _parsed;
                _hasDot = false;
            }
        }
        // A trailing dot fails, and the last part must fit the bytes left; with one earlier part
        // it must be below 2^24.
        if (_hasDot || _result < 0 || _result >= 1L << ((4 - _addrIndex) * 8)) {
            return null;
        }
        // Each case falls through to the cases below it, so the last value is spread over bytes
        // _addrIndex to 3 from its high end, and earlier parts stay as stored.
        switch (_addrIndex) {
            case 0:
                _bytes[0] = (byte) ((_result >> 24) & 0xff);
                _bytes[1] = (byte) ((_result >> 16) & 0xff);
                _bytes[2] = (byte) ((_result >> 8) & 0xff);
            case 1:
                _bytes[1] = (byte) ((_result >> 16) & 0xff);
                _bytes[2] = (byte) ((_result >> 8) & 0xff);
            case 2:
                _bytes[2] = (byte) ((_result >> 8) & 0xff);
            case 3:
                _bytes[3] = (byte) (_result & 0xff);
        }
        return _bytes;
    }

    /**
     * Parses hex groups two bytes at a time, records where "::" appears, and decodes a trailing
     * dotted quad in place of the last 32 bits.
     */
    public static byte[] textToNumericFormatV6(String _address) {
        if (_address.length() < 2) {
            return null;
        }
        char[] _addressChars = _address.toCharArray();
        byte[] _bytes = new byte[16];
        int _addrIndex = 0;
        int _destSize = _addressChars.length;
        // A "%" suffix is cut off before parsing, but a "%" as the last character rejects the
        // address.
        int _index = _address.indexOf("%");
        if (_index == _destSize - 1) {
            return null;
        }
        if (_index != -1) {
            _destSize = _index;
        }
        int _offsetToV4Port = 0;
        int _port = 0;
        int _compressIndex = -1;
        boolean _hasDot = false;
        int i = 0;
        // A leading colon is valid only as the start of "::"; the loop then handles the second
        // colon as the compression marker.
        if (_addressChars[i] == ':') {
            if (_addressChars[++i] != ':') {
                return null;
            }
            _offsetToV4Port = i;
        }
        while (i < _destSize) {
            char c = _addressChars[i++];
            int _parsed = Character.digit(c, 16);
            // Here _hasDot means the current group has digits. More than four significant hex
            // digits push _port past 0xffff and fail.
            if (_parsed != -1) {
                _port <<= 4;
                _port |= _parsed;
                if (_port > 0xffff) {
                    return null;
                }
                _hasDot = true;
            } else if (c == ':') {
                if (_hasDot) {
                    if (i == _destSize) {
                        return null;
                    }
                    if (_addrIndex + 2 > 16) {
                        return null;
                    }
                    _bytes[_addrIndex++] = (byte) ((_port >> 8) & 0xff);
                    _bytes[_addrIndex++] = (byte) (_port & 0xff);
                    _offsetToV4Port = i;
                    _port = 0;
                    _hasDot = false;
                } else if (_compressIndex != -1) {
                    return null;
                } else {
                    _offsetToV4Port = i;
                    _compressIndex = _addrIndex;
                }
            } else if (c == '.') {
                if ((_addrIndex + 4) > 16) {
                    return null;
                }
                String _portAddr = _address.substring(_offsetToV4Port, _destSize);
                int _lastIndex = 0;
                int _dotNum = 0;
                while ((_lastIndex = _portAddr.indexOf('.', _lastIndex)) != -1) {
                    ++_dotNum;
                    ++_lastIndex;
                }
                if (_dotNum != 3) {
                    return null;
                }
                byte bb[] = textToNumericFormatV4(_portAddr);
                if (bb == null) {
                    return null;
                }
                for (int index = 0; index < 4; ++index) {
                    _bytes[_addrIndex++] = bb[index];
                }
                _hasDot = false;
                break;
            } else {
                return null;
            }
        }
        if (_hasDot) {
            if ((_addrIndex + 2) > 16) {
                return null;
            }
            _bytes[_addrIndex++] = (byte) ((_port >> 8) & 0xff);
            _bytes[_addrIndex++] = (byte) (_port & 0xff);
        }
        // Moves the bytes after "::" to the end and zeroes the gap. For "1::2", the bytes 00 01 00
        // 02 with _compressIndex 2 put the last two bytes at 14 and 15. A "::" in a full 16-byte
        // address is rejected.
        if (_compressIndex != -1) {
            int _b = _addrIndex - _compressIndex;
            if (_addrIndex == 16) {
                return null;
            }
            for (int i1 = 1; i1 <= _b; ++i1) {
                _bytes[16 - i1] = _bytes[_compressIndex + _b - i1];
                _bytes[_compressIndex + _b - i1] = 0;
            }
            _addrIndex = 16;
        }
        if (_addrIndex != 16) {
            return null;
        }

        byte[] _newBytes = convertFromIPv4MappedAddress(_bytes);
        if (_newBytes != null) {
            return _newBytes;
        }
        return _bytes;
    }
}
