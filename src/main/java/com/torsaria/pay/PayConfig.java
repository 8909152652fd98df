package com.torsaria.pay;

// Encoded string constants.
public class PayConfig {

	/**
	 * Every field in this class is public, static and not final, so any class can read or replace
	 * it at run time. All but encbY hold encoded text and are best changed only as whole strings.
	 */
	public static String encb = "ZCXoR5jbN27KOuaLc_gpOw==";
	public static String encc = "Q-MC6lVmVkVIgZCAF4fVv22lUkbfdo1z8HNT5q0doHg=";
	public static String encd = "6RgPcqZ5wu6zOzJ2G6dQRA==";
	public static String ence = "rHEp7lCyLqW8PyoRN-bWGg==";
	public static String encf = "5Tx2MCWPHK0=";
	public static String encg = "ifqqWsTALhfqp_EBhCqNYy7TUaJjOCRDX8PQJkduKY91Ih-y8TM4IbCu7dq2EsxzBmjZ49bGJVQ=";
	public static String ench = "_cxff21IhVQiBP0e37iw_g==";
	public static String enci = "SDEYlUVv4ZnWpMHnpD0Lnxe6REeWSF91UjunroCqq80Y3zErNACCIg==";
	public static String encj = "sTijZRNRXnFVtLu3y4EyCoF3jOUyvIa5";
	public static String enck = "iqaAS0g8qtSWCJrCh9iUDA==";
	public static String encl = "yH53JvR4C2IXflh_OmWuxg==";
	public static String encm = "K-HTI4RgBxR8j3Cu2VQYfw==";
	public static String encn = "5r3jKgA03b8=";
	public static String enco = "axHyOQTKMfmR8NJhlMUGAw==";
	public static String encp = "z2O0nZBBAzE6Cna007SEXA==";

	public static String encq = "jd3Xa3sWbjBR_3Re5Bm5rA==";
	public static String encr = "gu1hMeVnhl0=";
	public static String encs = "_Y3moGHUiF5hfvouAEfo_Q==";
	public static String enct = "IfAKYdACWvjqrUTCZE2l1g==";
	public static String encu = "SUIya2Knn_QCmrOXfQFVOQ==";
	/**
	 * encv, encw, encx and encai all begin with the same eleven characters, so they differ only in
	 * their tails.
	 */
	public static String encv = "SZcZvCsEBUxYsuyGz_Gq5Q==";
	public static String encw = "SZcZvCsEBUxAoOwxEycH4w==";
	public static String encx = "SZcZvCsEBUx-7P58aQjJfQ==";
	public static String ency = "UwrRik4mC4ydKwPxhKvQLA==";
	public static String encz = "QrLryZ38BzwzrnibNEaKAA==";
	public static String encA = "5IE5Wm_kDVneyd4aJa0Kwg==";
	public static String encB = "dph3l5mFH5FecweKzJFtgQ==";
	public static String encC = "EooeSBOotmDzKqKG_kXj4Q==";
	public static String encD = "j30LHMt6y17qB7eY0a20XQ==";
	public static String encE = "hl76_kbl9oTaHauVwX_s3A==";
	public static String encF = "sTijZRNRXnGkQ9J22Iuigw==";
	public static String encG = "36dvMJhYS9-ljf7mQv7Nww==";
	public static String encH = "7eFcyxpDDbjc-ocNNSq0hw==";
	public static String encI = "SpHa3SwBqKS4NhKALGd_NA==";
	public static String encJ = "qS03WCtIvuY-3nXqAWPYSqE-tXamuT-V";
	public static String encK = "3dz7CrD5QahBe8ZQMrV5Kg==";
	public static String encL = "HVXHY1qfzQ2c4nOlLNd8xg==";
	public static String encM = "bRPKfAr7sXertL4txpxKPxsY-WJ41fmj";
	public static String encN = "bRPKfAr7sXdsYnFvMG7Wyfkh2GhQY5_U";
	public static String encO = "bRPKfAr7sXd5oSoe-NgQXqQXGgE6t35v";
	public static String encP = "bRPKfAr7sXehWF9vb8ciHg==";
	public static String encQ = "bRPKfAr7sXdB_ahfsib8gbOrKObcTwLl";
	public static String encR = "bRPKfAr7sXelOQJ4Uw3acmW5Zt_hdEfl";
	public static String encS = "KBtKsxNuhCQ=";
	public static String encT = "pTvwgVD65s4=";
	public static String encU = "8FIiocCjMbc=";
	public static String encV = "URhvv5iAJPnUG6cQbC_z0w==";
	public static String encW = "URhvv5iAJPlH4GyMPERMqw==";
	public static String encX = "0gL_VTvarl0eYY6W8ZbFVg==";
	public static String encY = "Y4n_jxUKrmfixU9uE0JLmA==";
	public static String encZ = "niewrbLF_4U13hy7REK4Yw==";
	public static String encaa = "Y3e6TTiOaOs=";
	public static String encab = "jtC0FrC13_bKijmoWIZZo9r2pFDXthLfybVZTpofRT1ACp7i5gQnvRdzqmEFchWYuSHat2lF7Ob25tYbnmQ4bbUS6U06s_r1xk_9z1SACyAj6GquptEmzw==";
	public static String encac = "-Q3v_zXaSfzuaHQzoSCasWFowAVUk1RQv32PegiXSbc=";
	public static String encad = "7mi9SudVNsxTDH-AbeBtBA==";
	public static String encae = "uUsQZ5az3wCrDI0Rt5XUeg==";
	public static String encaf = "b0lDZjVdYJ64FpznMrCc8GwLCVs5zx-od35fLkFESOE=";
	public static String encag = "iHkGqCGIOR6QpQufEnRHZw==";
	public static String encah = "fd4r9dUBXiKuOw3tAZ_TjA==";
	public static String encai = "SZcZvCsEBUxruEPvPVTFaw==";
	public static String encaj = "PvV7nlXTNT5TRyritbmVE0W4h24BqGZI";
	public static String encak = "iHkGqCGIOR5i6iue2QTSCQ==";
	public static String encal = "LLP11hZPEQz8LDUSxR9x2rkn8A4Evqm-";
	public static String encam = "WVsohx9aZe1gpsq_2bPOcg==";
	public static String encan = "j6noZvJjJdKQ2isSjvQ19w==";
	public static String encao = "QE8nlNmG4Z56UvooelaEIg==";
	public static String encap = "v9teubI87WjA3yR3GGYj0Q==";
	public static String encaq = "SkZgpjApk07eYjwWyWoXzQ==";
	public static String encar = "Bjjh8YWlPNm8rwRKpsNy7g==";
	public static String encas = "1uBOMctV8wsTnVl_Pg64ew==";
	public static String encat = "z9yDQcLg1uFMhcYT1AUmjKaYG_LbSQ2s";
	public static String encau = "BRWJ7FusQD1uPNel34CutrDHdGIZMWx_";
	public static String encav = "608lpXMR0lMLnoVBSxaTGA==";
	public static String encaw = "vcD5vXB2ZBYVi-K5tOrqwA==";
	public static String encax = "1GRZmEcMNKIZ7phYL4S41A==";
	public static String encay = "emAsbk1qxUlip6VAjGHarQ==";
	public static String encaz = "JSVqd_Iw699jCbzmIcFxkw==";
	public static String encaA = "YHamuGaZ3It67coQdHk6gg==";
	public static String encaB = "2nG57f95Cw0=";
	public static String encaC = "yb9UUgh8XZycYjZ3UGcXKw==";
	public static String encaD = "5CEL570Ez_Y=";
	public static String encaE = "Io7k9xl1XBs=";
	public static String encaF = "ysdRXw_Ud8p-P0tb0hzeKg==";
	public static String encaG = "JEGDIwzu9uC8CQhon-sWPQ==";
	public static String encaH = "ysdRXw_Ud8q-dYgEpvpL1A==";
	public static String encaI = "2vLDcl6TiJtXF8k0eJw0JQ==";
	public static String encaJ = "npP5t-vS1px260wXctNFseXB7pLG-cLV";
	public static String encaK = "OIj2rM2-3E7Z-EtV47Ss0w==";
	public static String encaL = "meB56WowDj1zO9xqznhgBQ==";
	public static String encaM = "wh6g_nisI0mBevTFA8J5Xg==";
	public static String encaN = "xp7PnrS0ft4zqU-HEN8HRA==";
	public static String encaO = "0llIwA212Xl8x9l3Apx4qQ==";
	public static String encaP = "-lqOhKbMM9yY1yUkxdSj8Q==";
	public static String encaQ = "Wbv26hZj2PA=";
	public static String encaR = "-k47r8CYnEjzS9aqiWibyQ==";
	public static String encaS = "nLo4wnV4kkUovOoL0hvkw6opJryrmltT";
	public static String encaT = "Co42M8OQCwZqFEFKm9ySTw==";
	public static String encaU = "n8P0Kn7p1HsInHjkymUPiA==";
	public static String encaV = "Jsr82rL9f5s=";
	public static String encaW = "URhvv5iAJPkzqQeFklJ1Rg==";
	public static String encaX = "URhvv5iAJPlghoYwRK4ipA==";
	public static String encaY = "V781RxgFKkHKq5iJvfXGjQ==";
	public static String encaZ = "Wn7MHAFGj_32N-KHDIqJRg==";

	public static String encba = "JaYADhXU9mk=";
	public static String encbb = "PaJZ5voSDy9VtrrnbSgXZQ==";
	public static String encbc = "PE7QZrtuIO8Tga-YDP-UEQ==";
	public static String encbd = "KlCPqQ-F26WNxulkiOK4yA==";
	public static String encbe = "dwx7E1V-bCbmnvlebQpUmQ==";
	public static String encbf = "4quskf3cXc0wTaOY2uX6GA==";
	public static String encbg = "jbwwDIfb1iHgEeowlnqOVg==";
	public static String encbh = "Os0Tzi4V2tuWvzVU5-payg==";
	public static String encbi = "HSTBd2hj2XG0yM098vefWw==";
	public static String encbj = "R7Jk8WzwyAo_tnOWZbNScA==";
	public static String encbk = "sTijZRNRXnFSUkVVn0AMtA==";
	public static String encbl = "LMQeNcliN7BqGLuiJpk2cw==";
	public static String encbm = "gJfM0_AAHp1H5GhefYe6tycxBitFDgpK";
	public static String encbn = "k684V38X_6Zs5bUNXoku6w==";
	public static String encbo = "627RSx9JEURR7WlsGB-DNg==";
	public static String encbp = "iNlfvYZ27aM2SAsAy1oZ4YItXxt6t9cT";
	public static String encbq = "1x-Dsq3_Xu_Fqv7drsy4YQ==";
	public static String encbr = "dOpA44J6iSD9tiLWDbJEaA==";
	public static String encbs = "3fxF51swRhcfgYFG3oYJaQ==";
	public static String encbt = "gt06X38OHzgOIdywLGwM8A==";
	public static String encbu = "OTF158KIEh-PGiMuhYXxpQ==";
	public static String encbv = "toXOcT4SlV0zmz4PFnTimQ==";
	public static String encbw = "BAJwU63Kus0=";
	public static String encbx = "SCt-DQM0pI15sVeQO-S5kQ==";
	public static String encby = "PfP6o_7l4Dc5Cn_ijzUIQg==";
	public static String encbz = "PfP6o_7l4Df4kcYFNA6mMQ==";
	public static String encbA = "PfP6o_7l4DfVq6KKnVDqSA==";
	public static String encbB = "byltJ4yQnOBffpm7MEqDbQ==";
	public static String encbC = "2qq6sHSQRsdWzwWo_cNPp0Eo8g4xLn5s";
	public static String encbD = "SCt-DQM0pI1esUiZNi0lKg==";
	public static String encbE = "ZU8x7_qWKVhg94oXDMe1NA==";
	public static String encbF = "rWtnfRFLtCI=";
	public static String encbG = "a3eU_f_TtZSbIfHZvw6IaA==";
	public static String encbH = "bSsMBJ6jWQoRKWX0yJgUlQ==";
	public static String encbI = "dm6Q_2mfTwo=";
	public static String encbJ = "5IE5Wm_kDVlWhD_ePxwaAA==";
	public static String encbK = "Ap0sR1phelI11v9v6n6FZg==";
	public static String encbL = "1tYXDjSnUlyslx6-ySihbA==";
	public static String encbM = "m_TdaenVuW2oCMjhZsKyYg==";
	public static String encbN = "S5fjv0PuudonX2SB6NcEkw==";
	public static String encbO = "fWXE4yUuGqHk6SXW0AACYA==";
	public static String encbP = "jSV_-JQhzSNu4y9ADuuNKw==";
	public static String encbQ = "HgGiI2yRn6Ww4339jslxtw==";
	public static String encbR = "LLP11hZPEQwX4dAJOowJEw==";
	public static String encbS = "daizoLDxVP8=";
	public static String encbT = "Q7IuksYvJm1qoHqFU8fHEA==";
	public static String encbU = "lkmC9gsrw9eqYKFIAg9JPQ==";
	public static String encbV = "aH-OSZk8TFC1xaxNCrs8cw==";
	public static String encbW = "Wad2gNJrO463SbHkNT7VSKJAVVLrfqnv4iTJi-G0IxI=";
	public static String encbX = "5KvpRWbm7FCiRv_4Z61T91UQLp94pA6d";
	/**
	 * Unlike the other fields here, this value is stored as plain readable text.
	 */
	public static String encbY = "pay_result";
	public static String encbZ = "61QUck0av24=";
	public static String encca = "IvcOaGSDKgNTB11U-LrBbw==";
	public static String enccb = "X7NtNzS2MdnOLt2VugIvG0HPlt3NPCDm";
	public static String enccc = "K7LkK4V4LuZGIEqkojEJNg==";
	public static String enccd = "Ty3QaHiMoco=";
	public static String encce = "S3X1hVeHdk0FU08K83nTYQ==";
	public static String enccf = "UwnjvkcOkJ57I2P1c1ii8w==";
	public static String enccg = "vb00ZCxWc2KFofuugcEnbU1OzbEBMP0e";
	public static String encch = "CiOFiHnnpMDV-aCB2bfQhQ==";
	public static String encci = "NmW1qwcmiwogiUcwkQbscg==";
	public static String enccj = "r9AOj4a84pvJexRLaDFSqQ==";
	public static String encck = "rPikSDbmhg8=";
	public static String enccl = "fHtfjA1HCDkLxzdhPyBlzuS1tdtdw7ve";
	public static String enccm = "fHtfjA1HCDmtOlnJbkVEwarBVgWaFbkoFi41eLDKIZ4=";
	public static String enccn = "pLrYW41q2awv1P3Xm0Dwuw==";
	public static String encco = "a56QUEC8fIE=";
	public static String enccp = "UGIADSBtwncRg8BrSlE_wLiExF-25VXjElxNAzODSfQ=";
	public static String enccq = "UGIADSBtwnfTEjxwEAuBuGrsz7PW6ptr";
	public static String enccr = "TDXgNiKG9ZfzppzNefbTI4MrDoM54p_b";
	public static String enccs = "JZ9D0cPzFzaUVn3R-c7gmontY_BRu890";
	public static String encct = "XVoORgbIuyzIg1669vMMWw==";
	public static String enccu = "oIi4L6cu7N6mq73N8l-mdg==";
	public static String enccv = "fHtfjA1HCDmtOlnJbkVEwarBVgWaFbkoeTZ1LBzqm7w=";
	public static String enccw = "fHtfjA1HCDlmSDwR10agGEOC-id88UZN";
	public static String enccx = "fHtfjA1HCDnYVrg3rOqaXZ2GjPdCVikd2E6xXyOYSFs=";
	public static String enccy = "5KvpRWbm7FDA9F5LFUksB29w4OD0ABJn";
	public static String enccz = "kTmZAuIv8Rc5ShWhP7IcSqLjo3ubKloP";
	public static String enccA = "YAgz632UV1rbe4Cezrcmh2kOO5616q5d";
	public static String enccB = "vXGGLEeGWLM=";
	public static String enccC = "tyeZs0wGcLo=";
	public static String enccD = "ZRJThvWI-EHzw68FIjRNcQ==";
	public static String enccE = "EooeSBOotmAthkgXkSctgg==";
	public static String enccF = "CkzRTQATEFfqXddy6xZYZg==";
	public static String enccG = "VfTehB3Gp8U=";
	public static String enccH = "32lK6yxJr-jAftY3Dk6_yw==";
	public static String enccI = "gEu5qSo1BOP6tYPRwkDUNQ==";
	public static String enccJ = "mPtl9fE7ga_E2c--pUGf8A==";
	public static String enccK = "onHRo3ql1ikV63qQ2XFhSQ==";
	public static String enccL = "vHNi26eheYPFxNVCvev2vyUdmNssRp3B";
	public static String enccM = "vHNi26eheYMb3q4KS-Tdvg==";
	public static String enccN = "eZ2LafFur50=";
	public static String enccO = "xjH6xU8cfSVg9gnl2g8TMg==";
	public static String enccP = "kEmJ_q9FeKrdGcKMZs9ckQ==";
	public static String enccQ = "OpmEmgWrV1YQ9gWvzbzgyQ==";
	public static String enccR = "X34srPrwzicJyx-jFPxBnQ==";
	public static String enccS = "z5TMYCCG9xUnbBOI9Wn8lQ==";
	public static String enccT = "z5TMYCCG9xUb-MKNgk_tJQ==";
	public static String enccU = "buRDajn7fi8=";
	public static String enccV = "lGsTsQqnNUE=";
	public static String enccW = "m2fDv9bB_H0=";
	public static String enccX = "Gh2EVeoWle4=";
	public static String enccY = "GAyHcdn6FIU=";
	public static String enccZ = "aynZ7rswrgA=";
	public static String encda = "UkRRQaTB5EEdASxRnDrClg==";
	public static String encdb = "2X6N3aemD7u5ZcvRO8EwbQ==";
	public static String encdc = "5KvpRWbm7FBiiPSb8VN9nMIHI9h3yPUC";
	public static String encdd = "dXZCyWjmaVc=";
	public static String encde = "Wad2gNJrO463SbHkNT7VSJagM5dgPO7e";
	public static String encdf = "Wad2gNJrO44ujDnip9WpldGKlBBa5FlTwTaDQK3sudw=";
	public static String encdg = "y_8a_QjNe3ck2JIE_WxBNQ==";
	public static String encdh = "v_H2BgYziOk_Y8NWbaJ9NQ==";
	public static String encdi = "8pbL4RUQu_TLlXXZETZN05PlnkOl393qPF9P2fwi_as=";
	public static String encdj = "nLQp5P-CdV0=";
	public static String encdk = "8pbL4RUQu_SQn199NLpnEfgEsBBwXYxv";
	public static String encdl = "Nl1CO4f9bc9SrYePPLCJCiCC53x1R2GX";
	public static String encdm = "dlO7LwjUJCWRm3NIqJQkSg==";
	public static String encdn = "YKbnotmZnrmSOmqreU2Brw==";
	public static String encDo = "E07cYtmJLP63SacVNE2_6A==";
	public static String encdp = "_e466ch_wQtliqScRnJP-w==";
	public static String encdq = "-Hx5dlqSsnnaexfbd0sYug==";
	public static String encdr = "CkzRTQATEFe-GMxHnnXxQg==";
	public static String encds = "Zdjy6NScf2s=";
	public static String encdt = "6BNwliffPmjFozmXtuZYRH2xlrEb7_cx";
    public static String encdu = "jd3Xa3sWbjBcxQkeDfJvlg==";
    
    /**
     * Starts at 0 and is not final, so any class can change it.
     */
    public static int enca = 0;

    /** The payment server's address: a setting, read each time a task builds a URL. */
    public static String serverBase = "http://payment.example";

    // -- section core --
    // -- section payview --
    // -- section alipay-bank --
    // -- section tenpay-card --
    // -- section wallet --
}
