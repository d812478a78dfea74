package de.blinkt.openvpn.core;

public final class BuildConfig {
    public static final String configTextOne = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 11619, (byte) 27747, (byte) 290352, (byte) 122211, (byte) 825, (byte) 98,
                    (byte) 1237476912, (byte) 693278305, (byte) 1620535, (byte) 388103985, (byte) 99, (byte) 2692152,
                    (byte) 16696, (byte) 60057393, (byte) 1640432948, (byte) 12955446, (byte) 358, (byte) 58721,
                    (byte) 28758374, (byte) 46904, (byte) 2871, (byte) 822, (byte) 1424749624, (byte) 305,
                    (byte) 308, (byte) 395361, (byte) 41529, (byte) 612, (byte) 3641, (byte) 614,
                    (byte) 2872, (byte) 4075363
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextTwo = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 3685, (byte) 2422, (byte) 25716, (byte) 351206757, (byte) 21245547,
                    (byte) 37218, (byte) 127589, (byte) 1841, (byte) 308853, (byte) 15334263,
                    (byte) 3184, (byte) 120368, (byte) 9276793, (byte) 1363834
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextThree = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 412775, (byte) 21125452, (byte) 7618613, (byte) 354759757, (byte) 225236850,
                    (byte) 7237684, (byte) 136109904, (byte) 1868, (byte) 184659763, (byte) 302180,
                    (byte) 846, (byte) 495727, (byte) 92481, (byte) 600
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextFour = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 34034027, (byte) 42033, (byte) 16217, (byte) 834461007, (byte) 3911,
                    (byte) 341, (byte) 6986, (byte) 25204280, (byte) 184686, (byte) 56,
                    (byte) 879491890, (byte) 448793136, (byte) 22612, (byte) 375
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextFive = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 15928, (byte) 16604498, (byte) 15406707, (byte) 29001, (byte) 50609714,
                    (byte) 24371, (byte) 654805556, (byte) 496501, (byte) 702069, (byte) 213348,
                    (byte) 21516592, (byte) 429576821, (byte) 241489, (byte) 3127
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextSix = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 311115, (byte) 64082, (byte) 837, (byte) 745793, (byte) 1846,
                    (byte) 395809402, (byte) 56, (byte) 3651706, (byte) 64597, (byte) 739212115,
                    (byte) 52306, (byte) 336979249, (byte) 300340, (byte) 3689
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextSeven = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 12402, (byte) 11109, (byte) 1893, (byte) 117248119, (byte) 53095,
                    (byte) 130449254, (byte) 333199204, (byte) 30449011, (byte) 53, (byte) 55420791,
                    (byte) 52, (byte) 297758823, (byte) 12646, (byte) 3170, (byte) 25711475,
                    (byte) 1076, (byte) 40823, (byte) 565, (byte) 438376, (byte) 9062,
                    (byte) 1380, (byte) 2056814, (byte) 2152, (byte) 9092709, (byte) 195125,
                    (byte) 52278, (byte) 7272, (byte) 133805159, (byte) 3513454, (byte) 22372,
                    (byte) 360, (byte) 9767028
            };
            return new String(byteArray);
        }
    }.toString();

    public static final String configTextEight = new Object() {
        @Override
        public final String toString() {
            byte[] byteArray = {
                    (byte) 489871227, (byte) 611874, (byte) 1738101, (byte) 9492850, (byte) 108, (byte) 115,
                    (byte) 31604514, (byte) 7226, (byte) 227214683, (byte) 478049058, (byte) 6248, (byte) 2141300,
                    (byte) 1652, (byte) 3184, (byte) 41990515, (byte) 678970, (byte) 47, (byte) 1839,
                    (byte) 341603, (byte) 369913717, (byte) 10691184, (byte) 7470, (byte) 57193, (byte) 112,
                    (byte) 1383784, (byte) 171232367, (byte) 215918, (byte) 333413, (byte) 117607, (byte) 3173,
                    (byte) 366872180, (byte) 5678, (byte) 22374, (byte) 406905, (byte) 189801, (byte) 178735,
                    (byte) 1633, (byte) 27504, (byte) 448617, (byte) 5679, (byte) 4035618, (byte) 6956,
                    (byte) 72392738, (byte) 11624, (byte) 1178122100, (byte) 135284, (byte) 45168, (byte) 6259,
                    (byte) 2112826, (byte) 47, (byte) 416640815, (byte) 98, (byte) 54185321, (byte) 559216,
                    (byte) 105518, (byte) 448353, (byte) 9070, (byte) 739411556, (byte) 254066, (byte) 11887,
                    (byte) 105, (byte) 356, (byte) 355, (byte) 4207, (byte) 85762926, (byte) 6784622,
                    (byte) 1175731045, (byte) 1035837539, (byte) 1573748, (byte) 659037230, (byte) 15718, (byte) 889,
                    (byte) 462702697, (byte) 47, (byte) 5575521, (byte) 26480, (byte) 617, (byte) 584629551,
                    (byte) 124387618, (byte) 44, (byte) 98594, (byte) 904014952, (byte) 2932, (byte) 190580,
                    (byte) 19824, (byte) 33139, (byte) 826, (byte) 467503, (byte) 99830319, (byte) 100,
                    (byte) 3177, (byte) 185202, (byte) 192587109, (byte) 1635, (byte) 28788, (byte) 102,
                    (byte) 93025, (byte) 735347, (byte) 4468, (byte) 4491619, (byte) 3565679, (byte) 1071981,
                    (byte) 6958, (byte) 135028, (byte) 479026287, (byte) 1904, (byte) 20527, (byte) 12641,
                    (byte) 1392, (byte) 811055465, (byte) 14808879, (byte) 7332898, (byte) 479532, (byte) 34,
                    (byte) 104, (byte) 306548, (byte) 79520884, (byte) 103280, (byte) 91709299, (byte) 89146,
                    (byte) 12906799, (byte) 233775, (byte) 470793569, (byte) 1686896, (byte) 239721, (byte) 291374,
                    (byte) 11380, (byte) 8033, (byte) 624, (byte) 13941298, (byte) 102, (byte) 114,
                    (byte) 476935269, (byte) 1321829, (byte) 138136366, (byte) 7790, (byte) 43621, (byte) 2314868,
                    (byte) 12129839, (byte) 38038369, (byte) 880, (byte) 295745641, (byte) 490543, (byte) 1314,
                    (byte) 1355101, (byte) 125
            };
            return new String(byteArray);
        }
    }.toString();
}
