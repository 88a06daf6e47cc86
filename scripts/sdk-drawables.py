#!/usr/bin/env python3
"""Build step (run by aapt-res.sh): puts drawable.zip at the root of the resource apk, as the account
SDK (vcc.sohasdk) expects it in the APK it unpacks from ApplicationInfo.sourceDir (under Robolectric:
target/resources.ap_). Its entries are placeholder PNGs, one solid colour each, under the names the
SDK's code-built screens read with Utils.getDrawable.
Usage: python3 scripts/sdk-drawables.py APK"""
import io, struct, sys, zipfile, zlib

# name -> RGB; blues for VietID marks, greys for arrows, orange for actions
IMAGES = {
    "ic_account": (0x23, 0x55, 0xa0), "ic_arrow": (0x78, 0x78, 0x78), "ic_arrow_down": (0xff, 0xff, 0xff),
    "ic_back": (0xff, 0xff, 0xff), "ic_background_cb": (0xe8, 0xe8, 0xe8), "ic_country": (0xda, 0x25, 0x1d),
    "ic_email": (0x2f, 0x2f, 0x2f), "ic_logo_soha": (0xc4, 0x6f, 0x06), "ic_logo_viet_id": (0x1a, 0x40, 0x7a),
    "ic_logo_vietid": (0x1a, 0x40, 0x7a), "ic_pass": (0x74, 0x74, 0x74), "ic_pass_soha": (0xc4, 0x6f, 0x06),
    "ic_phone": (0x2e, 0x7d, 0x32), "ic_remember_vietid": (0x23, 0x55, 0xa0), "ic_share": (0xf8, 0x99, 0x21),
    "ic_user": (0x55, 0x55, 0x55), "ic_user_soha": (0xc4, 0x6f, 0x06), "ic_vietid": (0x23, 0x55, 0xa0),
    "ic_vietid_complete": (0x2e, 0x7d, 0x32), "ic_vietid_large": (0xff, 0xff, 0xff),
}
SIZE = 48


def png(rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\x00" + bytes(rgb) * SIZE for _ in range(SIZE))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def main(apk):
    with zipfile.ZipFile(apk) as z:
        if "drawable.zip" in z.namelist():
            return
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        for name, rgb in sorted(IMAGES.items()):
            z.writestr(name + ".png", png(rgb))
    with zipfile.ZipFile(apk, "a") as z:
        z.writestr("drawable.zip", buf.getvalue(), zipfile.ZIP_STORED)


if __name__ == "__main__":
    main(sys.argv[1])
