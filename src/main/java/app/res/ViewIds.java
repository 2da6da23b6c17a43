package app.res;

/**
 * Each field holds an Android resource ID in the usual 0xPPTTEEEE form: package byte, type byte,
 * then a 16-bit entry index. Every value here starts with 0x7f09, so the whole class shares one
 * package and one type. Callers depend only on a field's value, never on its position in this
 * list.
 */
public abstract class ViewIds {
    /**
     * The name suffix is the value in hexadecimal, and the two must stay in step. For example,
     * 0x7f0900f0 = 0x7f090000 (2131296256) + 0xf0 (240) = 2131296496. Changing a value without
     * renaming the field, or the other way round, breaks that mapping.
     */
    public static int view7f0900f0 = 2131296496;
    public static int view7f0900f1 = 2131296497;
    public static int view7f0900f2 = 2131296498;
    public static int view7f0900f3 = 2131296499;
    public static int view7f0900f4 = 2131296500;
    public static int view7f0900f7 = 2131296503;
    public static int view7f0900f9 = 2131296505;
    public static int view7f0900fd = 2131296509;
    public static int view7f0900ff = 2131296511;
    /**
     * Here the entry index carries past a byte boundary: 0x7f0900ff is 2131296511 and the next
     * entry, 0x7f090100, is 2131296512. The values stay consecutive integers even though the low
     * byte wraps from ff to 00.
     */
    public static int view7f090100 = 2131296512;
    public static int view7f090101 = 2131296513;
    public static int view7f090103 = 2131296515;
    public static int view7f090104 = 2131296516;
    public static int view7f090105 = 2131296517;
    /**
     * Gaps in the suffixes, such as 0x105 to 0x113, mean no field exists for those entry indexes
     * in this class. A field should not be added for a missing index unless its value matches the
     * suffix rule above.
     */
    public static int view7f090113 = 2131296531;
    public static int view7f090114 = 2131296532;
    public static int view7f090115 = 2131296533;
    public static int view7f090117 = 2131296535;
    public static int view7f090118 = 2131296536;
    public static int view7f090119 = 2131296537;
    public static int view7f09011a = 2131296538;
    public static int view7f09012c = 2131296556;
    public static int view7f09012d = 2131296557;
    public static int view7f09012f = 2131296559;
    public static int view7f090130 = 2131296560;
    public static int view7f090131 = 2131296561;
    /**
     * Declaration order is not numeric order; this group falls below the one before it. Java gives
     * static int initializers no dependence on each other, so reordering lines changes nothing.
     * Searching should be done by name or value, not by position.
     */
    public static int view7f090060 = 2131296352;
    public static int view7f090063 = 2131296355;
    public static int view7f090065 = 2131296357;
    public static int view7f090079 = 2131296377;
    public static int view7f09007b = 2131296379;
    public static int view7f09009c = 2131296412;
    public static int view7f0900b3 = 2131296435;
    public static int view7f0900b7 = 2131296439;
    public static int view7f0900bc = 2131296444;
    public static int view7f0900bd = 2131296445;
    public static int view7f0900be = 2131296446;
    public static int view7f0900bf = 2131296447;
    public static int view7f0900cb = 2131296459;
    public static int view7f0900d2 = 2131296466;
    public static int view7f0900d7 = 2131296471;
    public static int view7f0900d8 = 2131296472;
    public static int view7f0900d9 = 2131296473;
    public static int view7f0900da = 2131296474;
    public static int view7f0900e7 = 2131296487;
    public static int view7f0900e8 = 2131296488;
    public static int view7f0900e9 = 2131296489;
    public static int view7f0900eb = 2131296491;
    public static int view7f0900ec = 2131296492;
    public static int view7f0900ed = 2131296493;
    public static int view7f0900ee = 2131296494;
    public static int view7f0900ef = 2131296495;
    /**
     * The entry index is the value minus 0x7f090000. For example, 2131296628 - 2131296256 = 372 =
     * 0x174, which matches the suffix.
     */
    public static int view7f090174 = 2131296628;
    public static int view7f090175 = 2131296629;
    public static int view7f090176 = 2131296630;
    public static int view7f090177 = 2131296631;
    public static int view7f09017e = 2131296638;
    public static int view7f09017f = 2131296639;
    public static int view7f090180 = 2131296640;
    public static int view7f090181 = 2131296641;
    public static int view7f090182 = 2131296642;
    public static int view7f090183 = 2131296643;
    public static int view7f090185 = 2131296645;
    public static int view7f090186 = 2131296646;
    public static int view7f090187 = 2131296647;
    public static int view7f090188 = 2131296648;
    public static int view7f090189 = 2131296649;
    public static int view7f09018a = 2131296650;
    public static int view7f09018b = 2131296651;
    public static int view7f09018c = 2131296652;
    public static int view7f09018d = 2131296653;
    public static int view7f09018e = 2131296654;
    public static int view7f09018f = 2131296655;
    public static int view7f090190 = 2131296656;
    public static int view7f090191 = 2131296657;
    public static int view7f090193 = 2131296659;
    public static int view7f090195 = 2131296661;
    public static int view7f090196 = 2131296662;
    public static int view7f090132 = 2131296562;
    public static int view7f090133 = 2131296563;
    public static int view7f090134 = 2131296564;
    public static int view7f090135 = 2131296565;
    public static int view7f090137 = 2131296567;
    public static int view7f090138 = 2131296568;
    public static int view7f090139 = 2131296569;
    public static int view7f09013c = 2131296572;
    public static int view7f09013d = 2131296573;
    public static int view7f09013e = 2131296574;
    public static int view7f090146 = 2131296582;
    public static int view7f090147 = 2131296583;
    public static int view7f09014c = 2131296588;
    public static int view7f09014e = 2131296590;
    public static int view7f09014f = 2131296591;
    public static int view7f090150 = 2131296592;
    public static int view7f090151 = 2131296593;
    public static int view7f09015d = 2131296605;
    public static int view7f09015e = 2131296606;
    public static int view7f09015f = 2131296607;
    public static int view7f090160 = 2131296608;
    public static int view7f090165 = 2131296613;
    public static int view7f090168 = 2131296616;
    public static int view7f090169 = 2131296617;
    public static int view7f09016a = 2131296618;
    public static int view7f09016b = 2131296619;
    /**
     * These fields are public static but not final, so any code can reassign them at run time.
     * Because they are not compile-time constants, javac will not accept them as switch case
     * labels, and they are read on each access rather than inlined.
     */
    public static int view7f0901f0 = 2131296752;
    public static int view7f0901f1 = 2131296753;
    public static int view7f0901f2 = 2131296754;
    public static int view7f0901f6 = 2131296758;
    public static int view7f0901f7 = 2131296759;
    public static int view7f0901f8 = 2131296760;
    public static int view7f0901f9 = 2131296761;
    public static int view7f0901fa = 2131296762;
    public static int view7f090209 = 2131296777;
    public static int view7f090210 = 2131296784;
    public static int view7f090211 = 2131296785;
    public static int view7f090212 = 2131296786;
    public static int view7f090213 = 2131296787;
    public static int view7f090214 = 2131296788;
    public static int view7f090215 = 2131296789;
    public static int view7f090216 = 2131296790;
    public static int view7f090219 = 2131296793;
    public static int view7f09021a = 2131296794;
    public static int view7f09021b = 2131296795;
    public static int view7f090222 = 2131296802;
    public static int view7f090223 = 2131296803;
    public static int view7f09022a = 2131296810;
    public static int view7f09022b = 2131296811;
    public static int view7f09022c = 2131296812;
    public static int view7f09022d = 2131296813;
    public static int view7f09022e = 2131296814;
    public static int view7f090197 = 2131296663;
    public static int view7f090198 = 2131296664;
    public static int view7f090199 = 2131296665;
    public static int view7f09019f = 2131296671;
    public static int view7f0901a0 = 2131296672;
    public static int view7f0901a1 = 2131296673;
    public static int view7f0901a2 = 2131296674;
    public static int view7f0901a3 = 2131296675;
    public static int view7f0901a4 = 2131296676;
    public static int view7f0901a5 = 2131296677;
    public static int view7f0901b2 = 2131296690;
    public static int view7f0901b3 = 2131296691;
    public static int view7f0901b5 = 2131296693;
    public static int view7f0901b7 = 2131296695;
    public static int view7f0901b8 = 2131296696;
    public static int view7f0901b9 = 2131296697;
    public static int view7f0901ba = 2131296698;
    public static int view7f0901bb = 2131296699;
    public static int view7f0901bc = 2131296700;
    public static int view7f0901bd = 2131296701;
    public static int view7f0901c1 = 2131296705;
    public static int view7f0901c6 = 2131296710;
    public static int view7f0901c8 = 2131296712;
    public static int view7f0901e0 = 2131296736;
    public static int view7f0901ec = 2131296748;
    public static int view7f0901ef = 2131296751;
    /**
     * A long consecutive run like this one, 0x282 through 0x29b, is 26 entries whose values rise
     * by exactly one each step, from 2131296898 to 2131296923.
     */
    public static int view7f090282 = 2131296898;
    public static int view7f090283 = 2131296899;
    public static int view7f090284 = 2131296900;
    public static int view7f090285 = 2131296901;
    public static int view7f090286 = 2131296902;
    public static int view7f090287 = 2131296903;
    public static int view7f090288 = 2131296904;
    public static int view7f090289 = 2131296905;
    public static int view7f09028a = 2131296906;
    public static int view7f09028b = 2131296907;
    public static int view7f09028c = 2131296908;
    public static int view7f09028d = 2131296909;
    public static int view7f09028e = 2131296910;
    public static int view7f09028f = 2131296911;
    public static int view7f090290 = 2131296912;
    public static int view7f090291 = 2131296913;
    public static int view7f090292 = 2131296914;
    public static int view7f090293 = 2131296915;
    public static int view7f090294 = 2131296916;
    public static int view7f090295 = 2131296917;
    public static int view7f090296 = 2131296918;
    public static int view7f090297 = 2131296919;
    public static int view7f090298 = 2131296920;
    public static int view7f090299 = 2131296921;
    public static int view7f09029a = 2131296922;
    public static int view7f09029b = 2131296923;
    public static int view7f090231 = 2131296817;
    public static int view7f090233 = 2131296819;
    public static int view7f090234 = 2131296820;
    public static int view7f09023b = 2131296827;
    public static int view7f09023c = 2131296828;
    public static int view7f09023d = 2131296829;
    public static int view7f09023e = 2131296830;
    public static int view7f09023f = 2131296831;
    public static int view7f090241 = 2131296833;
    public static int view7f090242 = 2131296834;
    public static int view7f090243 = 2131296835;
    public static int view7f090247 = 2131296839;
    public static int view7f09026f = 2131296879;
    public static int view7f090270 = 2131296880;
    public static int view7f090271 = 2131296881;
    public static int view7f090272 = 2131296882;
    public static int view7f090273 = 2131296883;
    public static int view7f090279 = 2131296889;
    public static int view7f09027a = 2131296890;
    public static int view7f09027b = 2131296891;
    public static int view7f09027c = 2131296892;
    public static int view7f09027d = 2131296893;
    public static int view7f09027e = 2131296894;
    public static int view7f09027f = 2131296895;
    public static int view7f090280 = 2131296896;
    public static int view7f090281 = 2131296897;
    public static int view7f0902bd = 2131296957;
    public static int view7f0902be = 2131296958;
    public static int view7f0902c1 = 2131296961;
    public static int view7f0902cf = 2131296975;
    public static int view7f0902d0 = 2131296976;
    public static int view7f0902d4 = 2131296980;
    public static int view7f0902d5 = 2131296981;
    public static int view7f0902d6 = 2131296982;
    public static int view7f0902d7 = 2131296983;
    public static int view7f0902d8 = 2131296984;
    public static int view7f0902d9 = 2131296985;
    public static int view7f0902da = 2131296986;
    public static int view7f0902db = 2131296987;
    public static int view7f0902dc = 2131296988;
    public static int view7f0902dd = 2131296989;
    public static int view7f0902de = 2131296990;
    public static int view7f0902df = 2131296991;
    public static int view7f0902e0 = 2131296992;
    public static int view7f0902e1 = 2131296993;
    public static int view7f0902e2 = 2131296994;
    public static int view7f0902e3 = 2131296995;
    public static int view7f0902e4 = 2131296996;
    public static int view7f0902e5 = 2131296997;
    public static int view7f0902e6 = 2131296998;
    public static int view7f0902fb = 2131297019;
    public static int view7f0902fc = 2131297020;
    public static int view7f09029c = 2131296924;
    public static int view7f09029d = 2131296925;
    public static int view7f09029e = 2131296926;
    public static int view7f09029f = 2131296927;
    public static int view7f0902a0 = 2131296928;
    public static int view7f0902a1 = 2131296929;
    public static int view7f0902a2 = 2131296930;
    public static int view7f0902a3 = 2131296931;
    public static int view7f0902a4 = 2131296932;
    public static int view7f0902a5 = 2131296933;
    public static int view7f0902a6 = 2131296934;
    public static int view7f0902a7 = 2131296935;
    public static int view7f0902a8 = 2131296936;
    public static int view7f0902a9 = 2131296937;
    public static int view7f0902aa = 2131296938;
    public static int view7f0902ab = 2131296939;
    public static int view7f0902ac = 2131296940;
    public static int view7f0902ad = 2131296941;
    public static int view7f0902ae = 2131296942;
    public static int view7f0902af = 2131296943;
    public static int view7f0902b0 = 2131296944;
    public static int view7f0902b1 = 2131296945;
    public static int view7f0902b2 = 2131296946;
    public static int view7f0902ba = 2131296954;
    public static int view7f0902bb = 2131296955;
    public static int view7f0902bc = 2131296956;
    /**
     * The type byte 0x09 is the same for every field in this class; only the low 16 bits vary. No
     * value here reaches the 0xffff entry limit; the highest is 0x403.
     */
    public static int view7f090341 = 2131297089;
    public static int view7f090342 = 2131297090;
    public static int view7f090343 = 2131297091;
    public static int view7f090344 = 2131297092;
    public static int view7f090345 = 2131297093;
    public static int view7f090346 = 2131297094;
    public static int view7f090347 = 2131297095;
    public static int view7f090348 = 2131297096;
    public static int view7f090349 = 2131297097;
    public static int view7f09034a = 2131297098;
    public static int view7f09034b = 2131297099;
    public static int view7f09034c = 2131297100;
    public static int view7f09034d = 2131297101;
    public static int view7f09034e = 2131297102;
    public static int view7f090365 = 2131297125;
    public static int view7f09036a = 2131297130;
    public static int view7f09036f = 2131297135;
    public static int view7f090371 = 2131297137;
    public static int view7f090391 = 2131297169;
    public static int view7f090392 = 2131297170;
    public static int view7f090393 = 2131297171;
    public static int view7f090397 = 2131297175;
    public static int view7f090398 = 2131297176;
    public static int view7f090399 = 2131297177;
    public static int view7f09039c = 2131297180;
    public static int view7f09039e = 2131297182;
    public static int view7f0902fd = 2131297021;
    public static int view7f0902fe = 2131297022;
    public static int view7f090304 = 2131297028;
    public static int view7f09030a = 2131297034;
    public static int view7f09030b = 2131297035;
    public static int view7f09030c = 2131297036;
    public static int view7f09030d = 2131297037;
    public static int view7f09030e = 2131297038;
    public static int view7f09030f = 2131297039;
    public static int view7f090310 = 2131297040;
    public static int view7f090311 = 2131297041;
    public static int view7f090317 = 2131297047;
    public static int view7f090318 = 2131297048;
    public static int view7f090319 = 2131297049;
    public static int view7f09032e = 2131297070;
    public static int view7f09032f = 2131297071;
    public static int view7f090330 = 2131297072;
    public static int view7f090331 = 2131297073;
    public static int view7f090332 = 2131297074;
    public static int view7f090333 = 2131297075;
    public static int view7f090334 = 2131297076;
    public static int view7f09033c = 2131297084;
    public static int view7f09033d = 2131297085;
    public static int view7f09033e = 2131297086;
    public static int view7f09033f = 2131297087;
    public static int view7f090340 = 2131297088;
    public static int view7f0903e5 = 2131297253;
    public static int view7f0903e6 = 2131297254;
    public static int view7f0903e7 = 2131297255;
    public static int view7f0903e8 = 2131297256;
    public static int view7f0903e9 = 2131297257;
    public static int view7f0903ea = 2131297258;
    public static int view7f0903eb = 2131297259;
    public static int view7f0903ec = 2131297260;
    public static int view7f0903ed = 2131297261;
    public static int view7f0903ee = 2131297262;
    public static int view7f0903ef = 2131297263;
    public static int view7f0903f0 = 2131297264;
    public static int view7f0903f1 = 2131297265;
    public static int view7f0903f2 = 2131297266;
    public static int view7f0903f3 = 2131297267;
    public static int view7f0903f4 = 2131297268;
    public static int view7f0903f5 = 2131297269;
    public static int view7f0903f6 = 2131297270;
    public static int view7f0903f7 = 2131297271;
    public static int view7f0903f8 = 2131297272;
    public static int view7f0903f9 = 2131297273;
    public static int view7f0903fa = 2131297274;
    public static int view7f0903fb = 2131297275;
    public static int view7f0903fc = 2131297276;
    public static int view7f0903fd = 2131297277;
    public static int view7f0903fe = 2131297278;
    public static int view7f09039f = 2131297183;
    public static int view7f0903a1 = 2131297185;
    public static int view7f0903ad = 2131297197;
    public static int view7f0903ba = 2131297210;
    public static int view7f0903bb = 2131297211;
    public static int view7f0903bc = 2131297212;
    public static int view7f0903bd = 2131297213;
    public static int view7f0903be = 2131297214;
    public static int view7f0903bf = 2131297215;
    public static int view7f0903cc = 2131297228;
    public static int view7f0903cd = 2131297229;
    public static int view7f0903ce = 2131297230;
    public static int view7f0903cf = 2131297231;
    public static int view7f0903d0 = 2131297232;
    public static int view7f0903d6 = 2131297238;
    public static int view7f0903d7 = 2131297239;
    public static int view7f0903d8 = 2131297240;
    public static int view7f0903d9 = 2131297241;
    public static int view7f0903dd = 2131297245;
    public static int view7f0903de = 2131297246;
    public static int view7f0903df = 2131297247;
    public static int view7f0903e0 = 2131297248;
    public static int view7f0903e1 = 2131297249;
    public static int view7f0903e2 = 2131297250;
    public static int view7f0903e3 = 2131297251;
    public static int view7f0903e4 = 2131297252;
    public static int view7f0903ff = 2131297279;
    public static int view7f090400 = 2131297280;
    public static int view7f090401 = 2131297281;
    public static int view7f090402 = 2131297282;
    /**
     * This is the largest entry in the class: 0x7f090403 = 2131296256 + 1027 = 2131297283.
     */
    public static int view7f090403 = 2131297283;
}
