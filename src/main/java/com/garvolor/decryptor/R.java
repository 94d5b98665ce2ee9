package com.garvolor.decryptor;

public final class R {

    private R() {
       super();
    }


}
