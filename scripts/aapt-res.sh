#!/bin/sh
# Build step (generate-sources): unpacks the AARs onto the class path, runs Debian's aapt over the app's
# res and the AARs' res, compiles the libraries' R classes and writes the view-binding classes.
# Usage: sh scripts/aapt-res.sh APP_PACKAGE EXTRA_PACKAGES(colon-separated)
set -e
pkg=$1
extra=$2
T=target
stamp=$T/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find pom.xml scripts src/main/res src/main/assets src/main/AndroidManifest.xml $T/aar -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "aapt-res: up to date"
  exit 0
fi
rm -rf $T/aar-unpacked $T/aapt-r $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/aapt-r $T/generated-sources/r $T/classes $T/test-classes

# unzips a jar's classes into a class folder (an empty jar, as support-v4's, is fine), with its Kotlin
# module file (the index of its top-level functions and extensions, e.g. lifecycleScope)
jar_in() {
  [ -f "$1" ] || return 0
  unzip -qq -o "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
  unzip -qq -o "$1" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || [ $? -eq 11 ]
}

# support/arch first, so that androidx's copies of the same classes win
list=$( (ls $T/aar/main/com.android.support.*.aar $T/aar/main/android.arch.*.aar 2>/dev/null; ls $T/aar/main/*.aar | grep -v -e '/com.android.support\.' -e '/android.arch\.') | awk '!seen[$0]++')
resargs=""
pkgs=""
for aar in $list; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do jar_in "$j" $T/classes; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  case "$name" in
    com.android.support.support-compat-28*|com.android.support.coordinatorlayout-28*) continue ;;
  esac
  [ -d "$dir/res" ] || continue
  # aapt 1 can't read these: android:lStar, <id>, formats on android: attrs, forward @id/
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"/>|<attr name="\1"/>|g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
  resargs="$resargs -S $dir/res"
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=$T/aar-unpacked/test-$(basename "$aar" .aar)
  mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  jar_in "$dir/classes.jar" $T/test-classes
done

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package "$pkg" --extra-packages "$extra$pkgs" \
  -J $T/aapt-r -F $T/resources.ap_

# the app's R goes to the source root; the others are compiled here once
apppath=$(echo "$pkg" | tr . /)
mkdir -p $T/generated-sources/r/$apppath
mv $T/aapt-r/$apppath/R.java $T/generated-sources/r/$apppath/R.java
find $T/aapt-r -name R.java > $T/aapt-r/sources.txt
javac -nowarn -d $T/classes @$T/aapt-r/sources.txt

python3 scripts/sdk-drawables.py $T/resources.ap_
python3 scripts/viewbinding.py src/main/res $T/generated-sources/r vcc.mobilenewsreader.mutilappnews.databinding "$pkg"
touch "$stamp"
echo "aapt-res: done"
