#!/usr/bin/env bash
# Makes target/android: android.jar (the AndroidX libraries and R classes) and res.apk
# (the app's and the libraries' resources), from the libraries listed in build/android-deps.txt.
set -e
cd "$(dirname "$0")/.."
out=target/android
[ -f $out/android.jar ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $out/android.jar)" ] && exit 0
rm -rf $out && mkdir -p $out/classes $out/gen
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while read -r g v as; do for a in $as; do
    case $a in *:jar) t=jar;; *) t=aar;; esac
    echo "<dependency><groupId>$g</groupId><artifactId>${a%:jar}</artifactId><version>$v</version><type>$t</type>
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done; done < build/android-deps.txt
  echo '</dependencies></project>'; } > $out/pom.xml
mvn -q -B -f $out/pom.xml dependency:copy-dependencies -DoutputDirectory=libs
cd $out
pkgs= res=
for f in libs/*; do
  n=$(basename ${f%.*})
  case $f in *.jar) unzip -qo $f -d classes; continue;; esac
  mkdir -p aar/$n && unzip -qo $f -d aar/$n
  for j in aar/$n/classes.jar aar/$n/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml)
  [ -d aar/$n/res ] && res="$res -S aar/$n/res"
done
# Debian's aapt (API 29) does not know these: <id> tags, material3's res for API 30 and later, android:lStar.
sed -i 's/<id \(name="[^"]*"\)\/>/<item type="id" \1\/>/' aar/*/res/values/values.xml
rm -rf aar/material3-*/res/values-v3?
sed -i '/android:lStar/d' aar/core-1.*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk
javac -nowarn -d classes $(find gen -name '*.java')
jar cf android.jar -C classes .
